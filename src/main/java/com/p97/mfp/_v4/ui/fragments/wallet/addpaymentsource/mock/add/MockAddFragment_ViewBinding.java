/*
 * Binds the views of MockAddFragment's layout to its fields, sends add-button clicks to
 * saveClicked, and releases everything on unbind. The constructor must run after the layout is
 * inflated, because each lookup requires its view to exist under source. unbind may run only once;
 * it nulls every field so the fragment keeps no reference to the old view hierarchy.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock.add;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

public class MockAddFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings have already been released.
   */
  private MockAddFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View viewButtonAdd;

  public MockAddFragment_ViewBinding(final MockAddFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if the id is missing under
    // source; the AsType variants also check the view's class.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edittext_balance = Utils.findRequiredViewAsType(source, R.id.edittext_balance, "field 'edittext_balance'", EditText.class);
    target.switch_set_as_default_payment_method = Utils.findRequiredViewAsType(source, R.id.switch_set_as_default_payment_method, "field 'switch_set_as_default_payment_method'", Switch.class);
    target.spinner_mock_type = Utils.findRequiredViewAsType(source, R.id.spinner_mock_type, "field 'spinner_mock_type'", Spinner.class);
    target.text_input_layout_balance = Utils.findRequiredView(source, R.id.text_input_layout_balance, "field 'text_input_layout_balance'");
    target.mock_card_container = Utils.findRequiredView(source, R.id.mock_card_container, "field 'mock_card_container'");
    target.edittext_card_number = Utils.findRequiredViewAsType(source, R.id.edittext_card_number, "field 'edittext_card_number'", EditText.class);
    target.edittext_expiration_date = Utils.findRequiredViewAsType(source, R.id.edittext_expiration_date, "field 'edittext_expiration_date'", EditText.class);
    target.spinner_card_type = Utils.findRequiredViewAsType(source, R.id.spinner_card_type, "field 'spinner_card_type'", Spinner.class);
    target.progressbar = Utils.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    // The button is looked up once and serves as both the field value and the click source; its
    // description names both for error reporting.
    view = Utils.findRequiredView(source, R.id.button_add, "field 'button_add' and method 'saveClicked'");
    target.button_add = Utils.castView(view, R.id.button_add, "field 'button_add'", Button.class);
    viewButtonAdd = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, which limits repeat
    // saves before showProgress disables the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.saveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MockAddFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.toolbar = null;
    target.edittext_balance = null;
    target.switch_set_as_default_payment_method = null;
    target.spinner_mock_type = null;
    target.text_input_layout_balance = null;
    target.mock_card_container = null;
    target.edittext_card_number = null;
    target.edittext_expiration_date = null;
    target.spinner_card_type = null;
    target.progressbar = null;
    target.button_add = null;

    // Removing the listener stops a click on the old view from reaching the fragment after
    // release.
    viewButtonAdd.setOnClickListener(null);
    viewButtonAdd = null;
  }
}
