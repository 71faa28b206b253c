/*
 * Binds the create-password fragment's toolbar, progress indicator and both password fields from
 * the source view, and routes debounced taps on the next button to okClicked. Every lookup is
 * required, so a layout lacking any of these ids fails at construction. Unbind clears the fields
 * and the listener, and may run only once.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.createnewpassword;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;

public class ForgotPassCreatePasswordFragment_ViewBinding implements Unbinder {

    private ForgotPassCreatePasswordFragment target;

    private View nextButtonView;

    public ForgotPassCreatePasswordFragment_ViewBinding(final ForgotPassCreatePasswordFragment target, View source) {
        this.target = target;

        View view;
        // The toolbar id is taken from a different R class than the other ids, matching the
        // fragment's own binding annotation.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.progressbar = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.progressbar, "field 'progressbar'", LoadingIndicator.class);
        target.form_field_password = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.form_field_password, "field 'form_field_password'", FormFieldMedium.class);
        target.form_field_confirm = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.form_field_confirm, "field 'form_field_confirm'", FormFieldMedium.class);
        view = Utils.findRequiredView(source, com.p97.mfp.R.id.nextButton, "method 'okClicked'");
        nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.okClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ForgotPassCreatePasswordFragment target = this.target;
        // Nulling the target before clearing the fields makes any second unbind throw instead of
        // touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.progressbar = null;
        target.form_field_password = null;
        target.form_field_confirm = null;

        // Clearing the listener drops the reference that the anonymous class holds to the
        // fragment.
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
