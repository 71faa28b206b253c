/*
 * Connects the fragment's three view fields to the inflated layout and clears them again on
 * unbind. A second unbind throws because target is already null.
 */
package com.p97.mfp._v4.ui.fragments.settings.personalinfo.prompt;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class PhonePromptFragment_ViewBinding implements Unbinder {
  private PhonePromptFragment target;

  public PhonePromptFragment_ViewBinding(PhonePromptFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has a
    // different type.
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
    target.buttonYes = Utils.findRequiredViewAsType(source, R.id.button_yes, "field 'buttonYes'", Button.class);
    target.textview_caption = Utils.findRequiredViewAsType(source, R.id.textview_caption, "field 'textview_caption'", TextView.class);
  }

  @Override
  public void unbind() {
    PhonePromptFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeButton = null;
    target.buttonYes = null;
    target.textview_caption = null;
  }
}
