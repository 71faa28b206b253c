/*
 * Binds the help screen's toolbar and list into the fragment's fields, failing at bind time if
 * either view is missing or has the wrong type, and clears them again on unbind. A second unbind
 * throws because the target is already null. The toolbar id comes from a separate R class.
 */
package com.p97.mfp._v4.ui.fragments.settings.help;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;

public class HelpSettingsFragment_ViewBinding implements Unbinder {
  private HelpSettingsFragment target;

  public HelpSettingsFragment_ViewBinding(HelpSettingsFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.settingsList = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.recyclerview, "field 'settingsList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HelpSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.settingsList = null;
  }
}
