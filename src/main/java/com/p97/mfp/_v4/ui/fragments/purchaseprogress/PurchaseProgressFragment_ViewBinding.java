/*
 * Binds the fragment's four view fields by id and sends clicks on the close view to onClose
 * through a debouncing listener. unbind nulls those fields, detaches the listener, and throws if
 * the bindings were already cleared.
 */
package com.p97.mfp._v4.ui.fragments.purchaseprogress;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class PurchaseProgressFragment_ViewBinding implements Unbinder {
  private PurchaseProgressFragment target;

  /**
   * Keeps the close view so unbind can remove its click listener.
   */
  private View view7f0a0354;

  public PurchaseProgressFragment_ViewBinding(final PurchaseProgressFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails when the id is missing or the view has the wrong type, naming the
    // field in the message.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.textview_title_1 = Utils.findRequiredViewAsType(source, R.id.textview_title_1, "field 'textview_title_1'", TextView.class);
    target.pin_container = Utils.findRequiredView(source, R.id.pin_container, "field 'pin_container'");
    target.tvPin = Utils.findRequiredViewAsType(source, R.id.tvPin, "field 'tvPin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageview_close, "method 'onClose'");
    view7f0a0354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseProgressFragment target = this.target;
    // Clearing target first makes a second unbind call fail here rather than touch the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.textview_title_1 = null;
    target.pin_container = null;
    target.tvPin = null;

    view7f0a0354.setOnClickListener(null);
    view7f0a0354 = null;
  }
}
