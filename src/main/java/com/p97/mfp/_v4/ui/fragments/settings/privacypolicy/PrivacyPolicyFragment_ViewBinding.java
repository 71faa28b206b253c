/*
 * Assigns PrivacyPolicyFragment's webView, progressBar and toolbar from the inflated layout,
 * throwing if any of the ids is missing, and sets them back to null in unbind. It installs no
 * click handlers, and the toolbar id is read from com.p97.bsmart.R. A second unbind throws because
 * target is already cleared.
 */
package com.p97.mfp._v4.ui.fragments.settings.privacypolicy;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

public class PrivacyPolicyFragment_ViewBinding implements Unbinder {
  private PrivacyPolicyFragment target;

  public PrivacyPolicyFragment_ViewBinding(PrivacyPolicyFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PrivacyPolicyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
    target.toolbar = null;
  }
}
