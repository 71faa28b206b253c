/*
 * Base for plugins bound to one GpShopperSdk. setGpShopperSdk stores the SDK and calls onSdkSet,
 * and initialize runs doInBackground through GpShopperSdk.execute, logging any throwable instead
 * of letting it escape.
 */
package com.obrito.plugin;

import android.content.Context;

public abstract class SdkPlugin {
    private GpShopperSdk sdk = null;

    public Context getContext() {
        return sdk != null ? sdk.getContext() : null;
    }

    final void setGpShopperSdk(GpShopperSdk sdk) {
        // Once an SDK is held, later calls are ignored and onSdkSet is not repeated.
        if (this.sdk == null) {
            this.sdk = sdk;
            onSdkSet();
        }
    }

    public GpShopperSdk getSdk() {
        return this.sdk;
    }

    final void initialize() {
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    doInBackground();
                } catch (Throwable e) {
                    SypiLogger.logException(e);
                }
            }
        });
    }

    protected void doInBackground() {

    }

    public void onSdkSet() {

    }
}
