/*
 * Binds a SettingsFragment's toolbar and settings list to views found in its layout, failing if
 * either is missing. unbind clears both fields and drops the target. It may run only once; a
 * second call throws because the target is already gone.
 */
package com.p97.mfp._v4.ui.fragments.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The list id comes from the app's R class, while the toolbar id uses the imported R.
    target.settingsList = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.recyclerview, "field 'settingsList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.settingsList = null;
  }
}
