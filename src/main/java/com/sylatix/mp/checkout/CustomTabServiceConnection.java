/*
 * Forwards custom-tabs service connect and disconnect events to a listener held only weakly. The
 * connection therefore does not keep its owner alive, and events arriving after the owner is
 * collected are dropped.
 */
package com.sylatix.mp.checkout;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class CustomTabServiceConnection extends CustomTabsServiceConnection {

  /**
   * Cleared once the listener is garbage collected, so each callback must null-check it.
   */
  private WeakReference<CustomTabsServiceListener> listenerRef;

  CustomTabServiceConnection(CustomTabsServiceListener listener) {
    listenerRef = new WeakReference<>(listener);
  }

  @Override
  public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
    // New custom tabs service connected.

    CustomTabsServiceListener listener = listenerRef.get();
    if (listener != null) {
      listener.onServiceConnected(client);
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {

    // Notify the listener that the service was disconnected

    CustomTabsServiceListener listener = listenerRef.get();
    if (listener != null) {
      listener.onServiceDisconnected();
    }
  }
}
