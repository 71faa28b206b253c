/*
 * Declares a single-method callback that receives string data through onReceive.
 */
package com.obrito.plugin;

public interface SdpCallBack {

    void onReceive(String data);
}
