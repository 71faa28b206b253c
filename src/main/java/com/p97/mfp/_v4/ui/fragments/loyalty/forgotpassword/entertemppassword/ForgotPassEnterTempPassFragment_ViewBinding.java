/*
 * Connects ForgotPassEnterTempPassFragment's toolbar and password field to their views by id. Next
 * clicks go to okClicked through a DebouncingOnClickListener, which drops a tap that follows too
 * quickly. unbind nulls the fields and detaches the listener, and it throws if the bindings were
 * already cleared.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.entertemppassword;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.R;

public class ForgotPassEnterTempPassFragment_ViewBinding implements Unbinder {
    private ForgotPassEnterTempPassFragment target;

    private View nextView;

    public ForgotPassEnterTempPassFragment_ViewBinding(final ForgotPassEnterTempPassFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.form_field_password = Utils.findRequiredViewAsType(source, R.id.form_field_password, "field 'form_field_password'", FormFieldMedium.class);
        // Next is bound only for its click, so the fragment has no field for it; nextView keeps it
        // for unbind.
        View view = Utils.findRequiredView(source, R.id.nextButton, "method 'okClicked'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.okClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ForgotPassEnterTempPassFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the null check at the top catches any second
        // call.
        this.target = null;

        target.toolbar = null;
        target.form_field_password = null;

        nextView.setOnClickListener(null);
        nextView = null;
    }
}
