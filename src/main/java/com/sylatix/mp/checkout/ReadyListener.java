/*
 * Single callback fired when a load is ready; Analytics uses it for the manifest.
 */
package com.sylatix.mp.checkout;

interface ReadyListener {
    void onReady();
}
