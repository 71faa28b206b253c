/*
 * Links BIMBanksFragment's fields to views in its layout and wires the 'choose other bank' view to
 * chooseOtherBankClicked. Clicks go through DebouncingOnClickListener, which ignores repeat taps
 * in quick succession. The clicked view is kept in viewChooseOtherBank so unbind can remove its
 * listener. unbind nulls the fields, detaches the listener, then calls the base unbind, and it
 * throws if called twice.
 */
package com.p97.mfp._v4.ui.fragments.bim.banks;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment_ViewBinding;

public class BIMBanksFragment_ViewBinding extends BaseBIMFragment_ViewBinding {
  private BIMBanksFragment target;

  private View viewChooseOtherBank;

  public BIMBanksFragment_ViewBinding(final BIMBanksFragment target, View source) {
    super(target, source);
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    View view = Utils.findRequiredView(source, R.id.button_bim_choose_other_bank, "field 'button_bim_choose_other_bank' and method 'chooseOtherBankClicked'");
    // castView checks that the found view is a TextView, matching the field's type.
    target.button_bim_choose_other_bank = Utils.castView(view, R.id.button_bim_choose_other_bank, "field 'button_bim_choose_other_bank'", TextView.class);
    // Kept so unbind can clear the listener after the fragment's fields have been nulled.
    viewChooseOtherBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.chooseOtherBankClicked();
      }
    });
    target.formfieldmedium_search = Utils.findRequiredViewAsType(source, R.id.formfieldmedium_search, "field 'formfieldmedium_search'", FormFieldMedium.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BIMBanksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.button_bim_choose_other_bank = null;
    target.formfieldmedium_search = null;
    target.recyclerview = null;

    // Removing the listener stops the view from calling into a fragment that is no longer bound.
    viewChooseOtherBank.setOnClickListener(null);
    viewChooseOtherBank = null;

    super.unbind();
  }
}
