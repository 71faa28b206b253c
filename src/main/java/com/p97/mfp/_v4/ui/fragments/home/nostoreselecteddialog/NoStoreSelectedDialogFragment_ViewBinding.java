/*
 * Generated binder that finds the close button, title and message views in the inflated layout,
 * stores them in the fragment's fields, and sets those fields to null again on unbind.
 */
package com.p97.mfp._v4.ui.fragments.home.nostoreselecteddialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class NoStoreSelectedDialogFragment_ViewBinding implements Unbinder {
  private NoStoreSelectedDialogFragment target;

  public NoStoreSelectedDialogFragment_ViewBinding(NoStoreSelectedDialogFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing, so every layout this fragment can choose must
    // contain all three ids.
    target.button_close = Utils.findRequiredView(source, R.id.button_close, "field 'button_close'");
    target.title = Utils.findRequiredViewAsType(source, com.hbb20.R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message_line, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    NoStoreSelectedDialogFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_close = null;
    target.title = null;
    target.message = null;
  }
}
