/*
 * Attaches the web-flow screen's container, web view, progress bar and toolbar to a
 * BIMWebFlowFragment by resource ID after the base binding runs. unbind clears these fields before
 * the base class clears its own. The toolbar ID comes from the com.p97.bsmart resource class
 * rather than this app's R. A second unbind throws IllegalStateException.
 */
package com.p97.mfp._v4.ui.fragments.bim.webflow;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment_ViewBinding;

public class BIMWebFlowFragment_ViewBinding extends BaseBIMFragment_ViewBinding {
    private BIMWebFlowFragment target;

    public BIMWebFlowFragment_ViewBinding(BIMWebFlowFragment target, View source) {
        super(target, source);

        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        // The progress bar is bound as a plain View, so a view of any type with that ID fits.
        target.progressBar = Utils.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
        target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        BIMWebFlowFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.webView = null;
        target.progressBar = null;
        target.toolbar = null;

        super.unbind();
    }
}
