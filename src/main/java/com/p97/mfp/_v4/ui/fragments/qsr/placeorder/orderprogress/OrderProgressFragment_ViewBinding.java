/*
 * Looks up the fragment's views by id in the source view, assigns them to its bound fields and
 * routes clicks on the close image to onClose through a debouncing listener. unbind reverses this
 * by nulling the fields and detaching the listener. A second unbind throws IllegalStateException
 * because the target is already cleared.
 */
package com.p97.mfp._v4.ui.fragments.qsr.placeorder.orderprogress;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class OrderProgressFragment_ViewBinding implements Unbinder {
  private OrderProgressFragment target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View imageviewClose;

  public OrderProgressFragment_ViewBinding(final OrderProgressFragment target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.textview_title_1 = Utils.findRequiredViewAsType(source, R.id.textview_title_1, "field 'textview_title_1'", TextView.class);
    target.pin_container = Utils.findRequiredView(source, R.id.pin_container, "field 'pin_container'");
    target.tvPin = Utils.findRequiredViewAsType(source, R.id.tvPin, "field 'tvPin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageview_close, "method 'onClose'");
    imageviewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    OrderProgressFragment target = this.target;
    // The target field doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.textview_title_1 = null;
    target.pin_container = null;
    target.tvPin = null;

    imageviewClose.setOnClickListener(null);
    imageviewClose = null;
  }
}
