/*
 * Wires the call support fragment after inflation. It looks up the phone button, stores it in the
 * fragment field, and attaches debounced click listeners that call onSupportPhoneClicked and
 * onContinue. unbind undoes this exactly once: it clears the field and both listeners, then runs
 * the base binding's cleanup.
 */
package com.p97.mfp._v4.ui.fragments.bim.callsupportscreen;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment_ViewBinding;

public class BIMCallSupportFragment_ViewBinding extends BaseBIMFragment_ViewBinding {
  private BIMCallSupportFragment target;

  private View supportPhoneView;

  private View continueView;

  public BIMCallSupportFragment_ViewBinding(final BIMCallSupportFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The same lookup serves both the field and the click listener, and findRequiredView fails at
    // bind time if the layout lacks this id.
    target.button_support_phone = Utils.castView(view = Utils.findRequiredView(source, R.id.button_support_phone, "field 'button_support_phone' and method 'onSupportPhoneClicked'"), R.id.button_support_phone, "field 'button_support_phone'", TextView.class);
    supportPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSupportPhoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_bim_continue, "method 'onContinue'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContinue();
      }
    });
  }

  @Override
  public void unbind() {
    BIMCallSupportFragment target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_support_phone = null;

    // The listeners are removed before the view references are dropped, so a stale click can no
    // longer reach the fragment.
    supportPhoneView.setOnClickListener(null);
    supportPhoneView = null;
    continueView.setOnClickListener(null);
    continueView = null;

    super.unbind();
  }
}
