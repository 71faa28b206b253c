/*
 * Connects the terms fragment's view fields to the inflated layout and disconnects them again. The
 * constructor looks up each id under the given root view and stores the view in the matching
 * fragment field. unbind clears those fields and the binding's own target reference, so the
 * fragment no longer holds the views. A binding can be unbound only once.
 */
package com.p97.mfp._v4.ui.fragments.base.baseterms;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

/**
 * BaseTermsAndConditionsFragment binding class.
 *
 * @see BaseTermsAndConditionsFragment
 */
public class BaseTermsAndConditionsFragment_ViewBinding implements Unbinder {
    private BaseTermsAndConditionsFragment target;

    /**
     * Each lookup is required: Utils throws if the id is missing under source or, for the typed
     * calls, if the view is not of the given class. The quoted text names the field in that error.
     */
    public BaseTermsAndConditionsFragment_ViewBinding(BaseTermsAndConditionsFragment target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
        target.confirmTitle = Utils.findRequiredViewAsType(source, R.id.textview_confirm_terms_title, "field 'confirmTitle'", TextView.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, R.id.button_confirm_terms, "field 'confirmButton'", TextView.class);
        // The toolbar id comes from the com.p97.bsmart R class, unlike the other ids, which
        // matches the id used on the fragment's field.
        target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        BaseTermsAndConditionsFragment target = this.target;
        // A second unbind throws instead of doing nothing, because the target reference is cleared
        // on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.webView = null;
        target.progressBar = null;
        target.confirmTitle = null;
        target.confirmButton = null;
        target.toolbar = null;
    }
}
