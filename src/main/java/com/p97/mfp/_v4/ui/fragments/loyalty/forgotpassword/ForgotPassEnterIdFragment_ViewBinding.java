/*
 * Binds a forgot-password entry fragment's toolbar, progress indicator and email field to views
 * found in the given source view. It also routes taps on the next and forgot-user-id buttons to
 * the fragment's okClicked and forgotUserId. The constructor does every lookup at once and fails
 * if any required view is missing, while unbind reverses the bindings and may run only once.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;

public class ForgotPassEnterIdFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which also serves as the marker that the bindings are gone.
     */
    private ForgotPassEnterIdFragment target;

    private View nextButtonView;
    private View forgotUserIdButtonView;

    public ForgotPassEnterIdFragment_ViewBinding(final ForgotPassEnterIdFragment target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.progressbar = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.progressbar, "field 'progressbar'", LoadingIndicator.class);
        target.form_field_email = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.form_field_email, "field 'form_field_email'", FormFieldMedium.class);
        view = Utils.findRequiredView(source, com.p97.mfp.R.id.nextButton, "method 'okClicked'");
        nextButtonView = view;
        // The debouncing listener ignores further taps until the current one has been handled, so
        // a quick double tap does not run okClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.okClicked();
            }
        });
        view = Utils.findRequiredView(source, com.p97.mfp.R.id.forgot_user_id_button, "method 'forgotUserId'");
        forgotUserIdButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.forgotUserId();
            }
        });
    }

    @Override
    public void unbind() {
        ForgotPassEnterIdFragment target = this.target;
        // A second unbind throws, because the first one already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.progressbar = null;
        target.form_field_email = null;

        // Clearing the listeners drops the anonymous classes that hold the fragment, so the
        // buttons no longer keep it reachable.
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
        forgotUserIdButtonView.setOnClickListener(null);
        forgotUserIdButtonView = null;
    }
}
