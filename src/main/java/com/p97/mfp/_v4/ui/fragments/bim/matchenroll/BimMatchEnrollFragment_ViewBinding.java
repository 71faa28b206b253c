/*
 * Connects the match-enroll fragment's fields to views found in the given root view and routes
 * Continue taps to onContinue. The constructor looks up each view by id and fails if one is
 * absent, naming the field in the error. unbind reverses this, nulling every field and the click
 * listener before delegating to the base binding.
 */
package com.p97.mfp._v4.ui.fragments.bim.matchenroll;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment_ViewBinding;

public class BimMatchEnrollFragment_ViewBinding extends BaseBIMFragment_ViewBinding {
  private BimMatchEnrollFragment target;

  private View buttonBimContinue;

  public BimMatchEnrollFragment_ViewBinding(final BimMatchEnrollFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.edittext_routing_number = Utils.findRequiredViewAsType(source, R.id.edittext_routing_number, "field 'edittext_routing_number'", FormFieldMedium.class);
    target.edittext_account_number = Utils.findRequiredViewAsType(source, R.id.edittext_account_number, "field 'edittext_account_number'", FormFieldMedium.class);
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.button_bim_continue, "method 'onContinue'");
    buttonBimContinue = view;
    // Taps pass through DebouncingOnClickListener, which suppresses quick repeat clicks, before
    // reaching onContinue.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
  }

  @Override
  public void unbind() {
    BimMatchEnrollFragment target = this.target;
    // A second unbind call fails here, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edittext_routing_number = null;
    target.edittext_account_number = null;
    target.container = null;
    target.toolbar = null;

    buttonBimContinue.setOnClickListener(null);
    buttonBimContinue = null;

    super.unbind();
  }
}
