/*
 * Looks up each of the six form views in the inflated layout and stores it in the matching
 * fragment field. It throws if any view is absent or of another type, so the fragment can rely on
 * the fields being non-null after binding. Unbind nulls every field and drops the fragment
 * reference, and calling it twice throws IllegalStateException. The toolbar id comes from a
 * separate R class, while the rest use this module's resources.
 */
package com.p97.mfp._v4.ui.fragments.settings.help.feedback;

import android.view.View;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.BottomSelectionButton;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldLarge;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.R;

public class RateUsFragment_ViewBinding implements Unbinder {
  private RateUsFragment target;

  public RateUsFragment_ViewBinding(RateUsFragment target, View source) {
    this.target = target;

    target.nameField = Utils.findRequiredViewAsType(source, R.id.form_name, "field 'nameField'", FormFieldMedium.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.form_email, "field 'emailField'", FormFieldMedium.class);
    target.messageField = Utils.findRequiredViewAsType(source, R.id.form_message, "field 'messageField'", FormFieldLarge.class);
    target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", RatingBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", BottomSelectionButton.class);
  }

  @Override
  public void unbind() {
    RateUsFragment target = this.target;
    // The null target doubles as the already-unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameField = null;
    target.emailField = null;
    target.messageField = null;
    target.ratingbar = null;
    target.toolbar = null;
    target.sendButton = null;
  }
}
