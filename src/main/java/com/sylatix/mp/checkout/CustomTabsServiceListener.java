/*
 * Callback pair for a Custom Tabs service client connecting and disconnecting.
 */
package com.sylatix.mp.checkout;

import androidx.browser.customtabs.CustomTabsClient;

// Event Subscriber
interface CustomTabsServiceListener {
    void onServiceConnected(final CustomTabsClient client);
    void onServiceDisconnected();
}
