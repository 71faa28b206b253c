/*
 * Fills the fragment's toolbar, recycler view, progress bar and save button fields from the
 * inflated layout and clears them again. The constructor fails if any id is missing or has the
 * wrong view type. The toolbar id comes from com.p97.bsmart.R and the other three from
 * com.p97.mfp.R.
 */
package com.p97.mfp._v4.ui.fragments.settings.personalinfo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.FilledActionButton;
import com.p97.gelsdk.widget.Toolbar;

public class PersonalInfoFragment_ViewBinding implements Unbinder {
  private PersonalInfoFragment target;

  public PersonalInfoFragment_ViewBinding(PersonalInfoFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.progressbar = Utils.findRequiredView(source, com.p97.mfp.R.id.progressbar, "field 'progressbar'");
    target.saveButton = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.save_button, "field 'saveButton'", FilledActionButton.class);
  }

  @Override
  public void unbind() {
    PersonalInfoFragment target = this.target;
    // Unbinding works once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.progressbar = null;
    target.saveButton = null;
  }
}
