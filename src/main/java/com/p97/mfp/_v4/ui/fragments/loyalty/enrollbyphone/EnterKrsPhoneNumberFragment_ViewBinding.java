/*
 * Connects EnterKrsPhoneNumberFragment's fields to views in its inflated layout, and routes clicks
 * on the round action button to onNextStageBtnClicked. The button view is kept so that unbind can
 * detach its listener. unbind clears every bound field, and a second call throws.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.enrollbyphone;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.mfp.R;

public class EnterKrsPhoneNumberFragment_ViewBinding implements Unbinder {
  private EnterKrsPhoneNumberFragment target;

  private View roundButtonActionView;

  public EnterKrsPhoneNumberFragment_ViewBinding(final EnterKrsPhoneNumberFragment target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing or the view has another type;
    // the quoted text names the field in that error.
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'etPhoneNumber'", EditText.class);
    target.gelKeyboard = Utils.findRequiredViewAsType(source, R.id.gelKeyboard, "field 'gelKeyboard'", GELKeyboard.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loadingIndicator, "field 'loadingIndicator'", LoadingIndicator.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.round_button_action, "method 'onNextStageBtnClicked'");
    roundButtonActionView = view;
    // DebouncingOnClickListener drops a repeated click that arrives before the pending one has
    // been handled, so a double tap does not start two lookups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextStageBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EnterKrsPhoneNumberFragment target = this.target;
    // Clearing target first makes unbind usable only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;
    target.gelKeyboard = null;
    target.loadingIndicator = null;
    target.toolbar = null;

    roundButtonActionView.setOnClickListener(null);
    roundButtonActionView = null;
  }
}
