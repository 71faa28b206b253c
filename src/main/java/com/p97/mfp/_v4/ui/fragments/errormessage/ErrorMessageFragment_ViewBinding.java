/*
 * Butter Knife binder that connects ErrorMessageFragment to its layout. The constructor looks up
 * each required view by id and stores it in the fragment's fields. It routes clicks on the
 * container and the close button to the fragment's handlers. unbind reverses all of it and may run
 * only once per binding.
 */
package com.p97.mfp._v4.ui.fragments.errormessage;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class ErrorMessageFragment_ViewBinding implements Unbinder {
  private ErrorMessageFragment target;

  /**
   * The clicked views are kept here as well as in the fragment, so unbind can still detach their
   * listeners after it nulls the fragment's fields.
   */
  private View viewContainer;

  private View viewButtonClose;

  public ErrorMessageFragment_ViewBinding(final ErrorMessageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in the message, if the layout has no
    // view with this id.
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onContainerClicked'");
    target.container = Utils.castView(view, R.id.container, "field 'container'", ConstraintLayout.class);
    viewContainer = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap does not
    // close the overlay twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContainerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_close, "field 'button_close' and method 'onButtonCloseClicked'");
    target.button_close = view;
    viewButtonClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonCloseClicked();
      }
    });
    target.textview_header = Utils.findRequiredViewAsType(source, R.id.textview_header, "field 'textview_header'", TextView.class);
    target.textview_subheader = Utils.findRequiredViewAsType(source, R.id.textview_subheader, "field 'textview_subheader'", TextView.class);
  }

  @Override
  public void unbind() {
    ErrorMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call hit the check above and throw.
    this.target = null;

    target.container = null;
    target.button_close = null;
    target.textview_header = null;
    target.textview_subheader = null;

    // Removing the listeners stops late clicks from reaching a fragment whose views are already
    // cleared.
    viewContainer.setOnClickListener(null);
    viewContainer = null;
    viewButtonClose.setOnClickListener(null);
    viewButtonClose = null;
  }
}
