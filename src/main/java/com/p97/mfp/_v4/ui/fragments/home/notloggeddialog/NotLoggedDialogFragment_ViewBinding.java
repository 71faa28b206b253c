/*
 * Generated binder that finds the dialog's views, stores them in the fragment's fields, and
 * attaches a click listener to the container, close, sign-up and login views that calls the
 * matching handler. It keeps its own references to the four clickable views because unbind must
 * remove their listeners after the fragment's fields are cleared.
 */
package com.p97.mfp._v4.ui.fragments.home.notloggeddialog;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class NotLoggedDialogFragment_ViewBinding implements Unbinder {
  private NotLoggedDialogFragment target;

  /**
   * Kept apart from the fragment fields; login has no fragment field, so this reference is the
   * only way to reach it on unbind.
   */
  private View containerClick;
  private View buttonCloseClick;
  private View buttonSignUpClick;
  private View buttonLoginClick;

  public NotLoggedDialogFragment_ViewBinding(final NotLoggedDialogFragment target, View source) {
    this.target = target;

    // The container is both a field and a click target, so it is looked up once and then cast;
    // castView throws if the view has the wrong type.
    View view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onContainerClicked'");
    target.container = Utils.castView(view, R.id.container, "field 'container'", ConstraintLayout.class);
    containerClick = view;
    // The debouncing listener ignores a tap that comes too soon after one it has handled, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContainerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_close, "field 'button_close' and method 'onButtonCloseClicked'");
    target.button_close = view;
    buttonCloseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_sign_up, "field 'button_sign_up' and method 'onButtonSignUpClicked'");
    target.button_sign_up = view;
    buttonSignUpClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonSignUpClicked();
      }
    });
    target.textview_header = Utils.findRequiredViewAsType(source, R.id.textview_header, "field 'textview_header'", TextView.class);
    // Login is bound only to a handler and has no fragment field.
    view = Utils.findRequiredView(source, R.id.button_login, "method 'onButtonLoginClicked'");
    buttonLoginClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonLoginClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NotLoggedDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.button_close = null;
    target.button_sign_up = null;
    target.textview_header = null;

    // Removing the listeners stops the views from calling into a fragment whose fields are already
    // null.
    containerClick.setOnClickListener(null);
    containerClick = null;
    buttonCloseClick.setOnClickListener(null);
    buttonCloseClick = null;
    buttonSignUpClick.setOnClickListener(null);
    buttonSignUpClick = null;
    buttonLoginClick.setOnClickListener(null);
    buttonLoginClick = null;
  }
}
