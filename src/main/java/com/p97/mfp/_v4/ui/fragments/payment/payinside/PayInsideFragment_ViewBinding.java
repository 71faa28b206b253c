/*
 * Binds the pay-inside layout into PayInsideFragment and clears it again, while the base binding
 * handles the fields declared in BasePaymentFragment.
 */
package com.p97.mfp._v4.ui.fragments.payment.payinside;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.payment.BasePaymentFragment_ViewBinding;

public class PayInsideFragment_ViewBinding extends BasePaymentFragment_ViewBinding {
  private PayInsideFragment target;

  @UiThread
  public PayInsideFragment_ViewBinding(PayInsideFragment target, View source) {
    super(target, source);

    this.target = target;

    // This is an optional lookup, so carWashAmount stays null when the layout has no
    // tvCarWashAmount, and any code using it must allow for null.
    target.carWashAmount = Utils.findOptionalViewAsType(source, R.id.tvCarWashAmount, "field 'carWashAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    PayInsideFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carWashAmount = null;

    super.unbind();
  }
}
