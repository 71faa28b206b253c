/*
 * Binds the confirmation fragment's toolbar and routes debounced taps on the OK button to
 * okClicked. Unbind clears the toolbar field and the button listener once, and throws if it is
 * called again.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.changepasssuccess;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;

public class ChangePassSuccessFragment_ViewBinding implements Unbinder {
    private ChangePassSuccessFragment target;

    private View buttonOkView;

    public ChangePassSuccessFragment_ViewBinding(final ChangePassSuccessFragment target, View source) {
        this.target = target;

        View view;
        // The toolbar id comes from a different R class than the button id, and both views must
        // exist in the layout or construction fails.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, com.p97.mfp.R.id.button_ok, "method 'okClicked'");
        buttonOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.okClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ChangePassSuccessFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;

        // Removing the listener stops the button from holding the fragment.
        buttonOkView.setOnClickListener(null);
        buttonOkView = null;
    }
}
