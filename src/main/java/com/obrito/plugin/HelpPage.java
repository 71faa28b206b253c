/*
 * Supplies the help screen page. buildView binds a HelpScreenView to the current config and passes
 * this page in, so the view can call closeHelp, which hands control back to the controller's
 * returnFromHelp.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public class HelpPage implements ViewProvider {
  private final DigitalCardController controller;
  private final SynchronyCore services;

  /**
   * Starts as an empty reference, so get() returns null instead of throwing before buildView runs.
   */
  private WeakReference<HelpScreenView> viewRef = new WeakReference<>(null);

  @Override
  public View createView(Context context) {
    return buildView(context);
  }

  public HelpPage(DigitalCardController controller, SynchronyCore services) {
    this.controller = controller;
    this.services = services;
  }

  public HelpScreenView buildView(Context ctx) {
    HelpScreenView view = new HelpScreenView(ctx, this);
    view.bind(services.getConfig());

    viewRef = new WeakReference<>(view);

    return view;
  }

  public void closeHelp() {
    controller.returnFromHelp();
  }

  @Override
  public boolean isModal() {
    return false;
  }
}
