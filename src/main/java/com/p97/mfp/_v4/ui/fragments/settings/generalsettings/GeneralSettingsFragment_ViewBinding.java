/*
 * Binds the fragment's four view fields from the inflated layout and clears them on unbind; each
 * lookup throws if the id is missing or the view has the wrong type.
 */
package com.p97.mfp._v4.ui.fragments.settings.generalsettings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Spinner;
import com.p97.gelsdk.widget.Toolbar;

public class GeneralSettingsFragment_ViewBinding implements Unbinder {
  private GeneralSettingsFragment target;

  public GeneralSettingsFragment_ViewBinding(GeneralSettingsFragment target, View source) {
    this.target = target;

    // The toolbar id comes from com.p97.bsmart.R and the others from com.p97.mfp.R, matching the
    // fragment's annotations.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.languageSpinner = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.spinner_change_language, "field 'languageSpinner'", Spinner.class);
    target.settingsList = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.recyclerview, "field 'settingsList'", RecyclerView.class);
    target.fullscreenLoading = Utils.findRequiredView(source, com.p97.mfp.R.id.loading_fullscreen, "field 'fullscreenLoading'");
  }

  @Override
  public void unbind() {
    GeneralSettingsFragment target = this.target;
    // A second unbind call fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.languageSpinner = null;
    target.settingsList = null;
    target.fullscreenLoading = null;
  }
}
