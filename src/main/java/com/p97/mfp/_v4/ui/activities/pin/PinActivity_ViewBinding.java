/*
 * Butter Knife binding that fills PinActivity's annotated view fields from a root view and routes
 * forgot-button clicks to forgotClicked; unbind clears them again.
 */
package com.p97.mfp._v4.ui.activities.pin;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.gelsdk.widget.pinform.PinField;
import com.p97.mfp.R;

public class PinActivity_ViewBinding implements Unbinder {
  private PinActivity target;

  private View forgotBtnView;

  public PinActivity_ViewBinding(PinActivity target) {
    // The one-argument form binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PinActivity_ViewBinding(final PinActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls fail immediately if an id is missing from the layout or has the wrong
    // view type, rather than leaving a null field.
    target.gelKeyboard = Utils.findRequiredViewAsType(source, R.id.gelKeyboard, "field 'gelKeyboard'", GELKeyboard.class);
    target.pinField = Utils.findRequiredViewAsType(source, R.id.pinField, "field 'pinField'", PinField.class);
    target.icPinCorrect = Utils.findRequiredView(source, R.id.icPinCorrect, "field 'icPinCorrect'");
    target.tvPinTitle = Utils.findRequiredViewAsType(source, R.id.tvPinTitle, "field 'tvPinTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forgot_btn, "field 'forgotBtn' and method 'forgotClicked'");
    target.forgotBtn = Utils.castView(view, R.id.forgot_btn, "field 'forgotBtn'", TextView.class);
    // The view is kept so that unbind can remove its click listener.
    forgotBtnView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so forgotClicked runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.forgotClicked();
      }
    });
    target.loadingIndicator = Utils.findRequiredView(source, R.id.loadingIndicator, "field 'loadingIndicator'");
  }

  @Override
  public void unbind() {
    PinActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gelKeyboard = null;
    target.pinField = null;
    target.icPinCorrect = null;
    target.tvPinTitle = null;
    target.forgotBtn = null;
    target.loadingIndicator = null;

    forgotBtnView.setOnClickListener(null);
    forgotBtnView = null;
  }
}
