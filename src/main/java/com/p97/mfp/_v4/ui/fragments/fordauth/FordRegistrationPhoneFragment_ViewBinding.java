/*
 * Attaches the fragment's three view fields and its two click handlers to the inflated layout, and
 * detaches them again on unbind. Each lookup requires its id to exist in source, so a layout
 * missing one fails at bind time rather than later. unbind may run only once per binding.
 */
package com.p97.mfp._v4.ui.fragments.fordauth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.mfp.R;

public class FordRegistrationPhoneFragment_ViewBinding implements Unbinder {
  private FordRegistrationPhoneFragment target;

  private View btnNextView;

  private View ivCloseView;

  public FordRegistrationPhoneFragment_ViewBinding(final FordRegistrationPhoneFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
    target.phoneKeyboard = Utils.findRequiredViewAsType(source, R.id.phoneKeyboard, "field 'phoneKeyboard'", GELKeyboard.class);
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onBtnNextClicked'");
    btnNextView = view;
    // Debounced listeners filter rapid repeat taps, so a quick double tap on Next does not start
    // two update requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onCloseClicked'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FordRegistrationPhoneFragment target = this.target;
    // Nulling target first makes a second unbind throw. The listeners are then removed so the
    // views no longer call back into the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneNumber = null;
    target.phoneKeyboard = null;
    target.container = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
