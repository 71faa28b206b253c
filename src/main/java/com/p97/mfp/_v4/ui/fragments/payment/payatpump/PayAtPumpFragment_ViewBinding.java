/*
 * Binds the pay-at-pump fragment's labels and clickable rows on top of the base payment bindings,
 * and releases them on unbind. The constructor runs the base binding first. The three labels are
 * looked up by type, and the car wash and amount rows are stored on the fragment with debounced
 * click listeners. The pump number row only gets a listener, so it is kept here just so that
 * listener can be removed later.
 */
package com.p97.mfp._v4.ui.fragments.payment.payatpump;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.payment.BasePaymentFragment_ViewBinding;

public class PayAtPumpFragment_ViewBinding extends BasePaymentFragment_ViewBinding {
  private PayAtPumpFragment target;

  private View viewCarwash;

  private View viewAmount;

  private View viewPumpnumber;

  public PayAtPumpFragment_ViewBinding(final PayAtPumpFragment target, View source) {
    // Base payment views are bound before this class's own lookups.
    super(target, source);

    this.target = target;

    View view;
    // A missing view or one of the wrong type fails here with the quoted field description.
    target.pumpNumber = Utils.findRequiredViewAsType(source, R.id.tvPumpNumber, "field 'pumpNumber'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.tvCarWashAmount = Utils.findRequiredViewAsType(source, R.id.tvCarWashAmount, "field 'tvCarWashAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relativelayout_carwash, "field 'relativelayout_carwash' and method 'onCarWashClicked'");
    target.relativelayout_carwash = view;
    viewCarwash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCarWashClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.relativelayout_amount, "field 'relativelayout_amount' and method 'onAmountClicked'");
    target.relativelayout_amount = view;
    viewAmount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAmountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.relativelayout_pumpnumber, "method 'onPumpNumberClicked'");
    viewPumpnumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPumpNumberClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PayAtPumpFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pumpNumber = null;
    target.tvAmount = null;
    target.tvCarWashAmount = null;
    target.relativelayout_carwash = null;
    target.relativelayout_amount = null;

    // Each listener is removed so the rows stop calling into the fragment after unbinding.
    viewCarwash.setOnClickListener(null);
    viewCarwash = null;
    viewAmount.setOnClickListener(null);
    viewAmount = null;
    viewPumpnumber.setOnClickListener(null);
    viewPumpnumber = null;

    // Base bindings are released last, after this class's own fields and listeners.
    super.unbind();
    }
}
