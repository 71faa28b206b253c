/*
 * Callback pair fired when a shutter closes or opens, so implementers can react to each of the two
 * transitions.
 */
package com.p97.mfp._v4.ui.fragments.home.map;

public interface OnShutterListener {
  void onShutterClosed();

  void onShutterOpened();
}
