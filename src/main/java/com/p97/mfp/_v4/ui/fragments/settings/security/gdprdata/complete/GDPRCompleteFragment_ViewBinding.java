/*
 * Binds the close button and the two message text views of GDPRCompleteFragment by id from the
 * inflated layout, failing if any view is missing or has the wrong type. unbind clears all three
 * fields and drops the target, so the binding no longer holds the fragment or its views. Calling
 * unbind a second time throws IllegalStateException.
 */
package com.p97.mfp._v4.ui.fragments.settings.security.gdprdata.complete;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class GDPRCompleteFragment_ViewBinding implements Unbinder {
  private GDPRCompleteFragment target;

  public GDPRCompleteFragment_ViewBinding(GDPRCompleteFragment target, View source) {
    this.target = target;

    target.closeButton = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'closeButton'", ImageView.class);
    target.completedTextView = Utils.findRequiredViewAsType(source, R.id.text_view_completed, "field 'completedTextView'", TextView.class);
    target.confirmationTextView = Utils.findRequiredViewAsType(source, R.id.text_view_confirmation, "field 'confirmationTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    GDPRCompleteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeButton = null;
    target.completedTextView = null;
    target.confirmationTextView = null;
  }
}
