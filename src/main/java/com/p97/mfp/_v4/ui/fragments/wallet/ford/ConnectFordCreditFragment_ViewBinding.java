/*
 * Wires ConnectFordCreditFragment to its layout: the toolbar, WebView and progress bar fields,
 * plus click listeners on the confirm and set-up-manually buttons. The toolbar id comes from
 * com.p97.bsmart.R and the rest come from com.p97.mfp.R, matching the fragment's @BindView
 * annotations. unbind clears the fields, detaches the listeners and throws if it is called twice.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;

public class ConnectFordCreditFragment_ViewBinding implements Unbinder {

    private ConnectFordCreditFragment target;
    private View view7f0a0101;
    private View view7f0a011e;

    public ConnectFordCreditFragment_ViewBinding(final ConnectFordCreditFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.webView = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.webview, "field 'webView'", WebView.class);
        target.progressbar = Utils.findRequiredView(source, com.p97.mfp.R.id.progressbar, "field 'progressbar'");

        view7f0a0101 = Utils.findRequiredView(source, com.p97.mfp.R.id.btnConfirm, "method 'onBtnConfirmClicked'");
        // DebouncingOnClickListener drops a click that arrives right after another, so a double
        // tap normally sends one consent request, not two.
        view7f0a0101.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.onBtnConfirmClicked();
            }
        });

        view7f0a011e = Utils.findRequiredView(source, com.p97.mfp.R.id.btnSetupManually, "method 'onBtnSetupManuallyClicked'");
        view7f0a011e.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.onBtnSetupManuallyClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ConnectFordCreditFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.webView = null;
        target.progressbar = null;

        // Removing the listeners drops their references to target, so the buttons no longer hold
        // the fragment.
        view7f0a0101.setOnClickListener(null);
        view7f0a0101 = null;
        view7f0a011e.setOnClickListener(null);
        view7f0a011e = null;
    }
}
