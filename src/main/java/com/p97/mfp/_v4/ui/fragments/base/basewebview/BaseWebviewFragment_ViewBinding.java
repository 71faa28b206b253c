/*
 * Connects BaseWebviewFragment's four view fields to views inside the inflated root, then clears
 * them again. The constructor looks up each id in source and fails if a required view is missing
 * or has the wrong type. unbind nulls the same fields and may run only once, throwing if the
 * bindings were already cleared.
 */
package com.p97.mfp._v4.ui.fragments.base.basewebview;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

/**
 * BaseWebviewFragment binding class.
 *
 * @see BaseWebviewFragment
 */
public class BaseWebviewFragment_ViewBinding implements Unbinder {
    private BaseWebviewFragment target;


    public BaseWebviewFragment_ViewBinding(BaseWebviewFragment target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
        // The toolbar id comes from a different R class than the other three ids.
        target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        BaseWebviewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind call reaches the check above and
        // throws.
        this.target = null;

        target.container = null;
        target.webView = null;
        target.progressBar = null;
        target.toolbar = null;
    }
}
