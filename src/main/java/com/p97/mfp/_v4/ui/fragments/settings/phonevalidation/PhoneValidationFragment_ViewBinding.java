/*
 * Binds the toolbar, phone field, progress bar and keypad to the fragment, and wires the next
 * button to onNextButtonClick. unbind detaches the click listener, clears every field and throws
 * if called twice.
 */
package com.p97.mfp._v4.ui.fragments.settings.phonevalidation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldPhone;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;

public class PhoneValidationFragment_ViewBinding implements Unbinder {
  private PhoneValidationFragment target;

  private View viewNextButton;

  public PhoneValidationFragment_ViewBinding(final PhoneValidationFragment target, View source) {
    this.target = target;

    View view;
    // The toolbar id comes from the imported com.p97.bsmart.R, matching the fragment's @BindView.
    // The other ids are qualified with com.p97.mfp.R.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.formFieldPhone = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.form_field_phone, "field 'formFieldPhone'", FormFieldPhone.class);
    target.progressbar = Utils.findRequiredView(source, com.p97.mfp.R.id.progressbar, "field 'progressbar'");
    target.gelKeyboard = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.gelKeyboard, "field 'gelKeyboard'", GELKeyboard.class);
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.nextButton, "method 'onNextButtonClick'");
    // The button is kept so that unbind can remove its listener.
    viewNextButton = view;
    // DebouncingOnClickListener ignores further clicks until the current one's main-thread post
    // has run, so a double tap does not send two change requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    PhoneValidationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.formFieldPhone = null;
    target.progressbar = null;
    target.gelKeyboard = null;

    viewNextButton.setOnClickListener(null);
    viewNextButton = null;
  }
}
