/*
 * Connects ResendCodeFragment's annotated fields to views in the inflated layout and forwards
 * nextButton taps to onNextClick. Resource ids come from two R classes: the toolbar's from
 * com.p97.bsmart.R and the rest from com.p97.mfp.R. unbind reverses every assignment and may be
 * called only once.
 */
package com.p97.mfp._v4.ui.fragments.settings.phonevalidation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;

public class ResendCodeFragment_ViewBinding implements Unbinder {
  private ResendCodeFragment target;

  private View nextButtonView;

  public ResendCodeFragment_ViewBinding(final ResendCodeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed variants throw if the id is absent from source, so a layout
    // that lacks one of these views fails here instead of later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressbar = Utils.findRequiredView(source, com.p97.mfp.R.id.progressbar, "field 'progressbar'");
    target.smsCode = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.code, "field 'smsCode'", EditText.class);
    target.gelKeyboard = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.gelKeyboard, "field 'gelKeyboard'", GELKeyboard.class);
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.nextButton, "field 'nextButton' and method 'onNextClick'");
    target.nextButton = Utils.castView(view, com.p97.mfp.R.id.nextButton, "field 'nextButton'", Button.class);
    nextButtonView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, which keeps a double tap from calling
    // onNextClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    ResendCodeFragment target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressbar = null;
    target.smsCode = null;
    target.gelKeyboard = null;
    target.nextButton = null;

    // Detaching the listener from the saved view stops it from keeping a reference to the fragment
    // after unbinding.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
