/*
 * Binds ZiplineAddFragment's views to its fields, ButterKnife style. The constructor finds each
 * required view by id, casts it, and stores it in the target's field. It attaches debounced click
 * listeners that call the fragment's handler methods, and keeps the four clicked views so unbind
 * can detach their listeners later. unbind clears every field and may run only once per binding.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.R;

public class ZiplineAddFragment_ViewBinding implements Unbinder {
    /**
     * While this field is non-null the bindings are live. unbind sets it to null, and a second
     * unbind then throws.
     */
    private ZiplineAddFragment target;

    /**
     * These references are kept separately so unbind can still remove the listeners after the
     * target's fields are nulled.
     */
    private View viewBtnLogin;
    private View viewTvRegister;
    private View viewTvForgotCreds;
    private View viewBtnVerifyAccount;

    public ZiplineAddFragment_ViewBinding(final ZiplineAddFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field if the id is missing from
        // the layout or the view has a different type.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
        target.enrollContainer = Utils.findRequiredViewAsType(source, R.id.enrollContainer, "field 'enrollContainer'", RelativeLayout.class);
        // The toolbar id comes from a different package's R class than the other ids.
        target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.formfieldmedium_email = Utils.findRequiredViewAsType(source, R.id.formfieldmedium_email, "field 'formfieldmedium_email'", FormFieldMedium.class);
        target.formfieldmedium_pin = Utils.findRequiredViewAsType(source, R.id.formfieldmedium_pin, "field 'formfieldmedium_pin'", FormFieldMedium.class);
        // One lookup serves both the field and the click handler. That is why the description
        // names both of them for the error message.
        view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btn_login' and method 'onButtonContinue'");
        target.btn_login = Utils.castView(view, R.id.btnLogin, "field 'btn_login'", Button.class);
        viewBtnLogin = view;
        // DebouncingOnClickListener drops further taps until the main thread runs its posted
        // reset, so a fast double tap calls onButtonContinue once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonContinue();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRegister, "field 'textview_enroll' and method 'buttonEnrollHere'");
        target.textview_enroll = Utils.castView(view, R.id.tvRegister, "field 'textview_enroll'", TextView.class);
        viewTvRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonEnrollHere();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvForgotCreds, "field 'forgotCreds' and method 'buttonForgotCreds'");
        target.forgotCreds = Utils.castView(view, R.id.tvForgotCreds, "field 'forgotCreds'", TextView.class);
        viewTvForgotCreds = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonForgotCreds();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnVerifyAccount, "field 'btnVerifyAccount' and method 'buttonVerifyAccount'");
        target.btnVerifyAccount = Utils.castView(view, R.id.btnVerifyAccount, "field 'btnVerifyAccount'", Button.class);
        viewBtnVerifyAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonVerifyAccount();
            }
        });
        // These two fields are typed as plain View, so no cast is needed.
        target.view_progress = Utils.findRequiredView(source, R.id.view_progress, "field 'view_progress'");
        target.view_form = Utils.findRequiredView(source, R.id.view_form, "field 'view_form'");
    }

    @Override
    public void unbind() {
        ZiplineAddFragment target = this.target;
        // Copies to a local so the field can be cleared first. A repeat call then hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.enrollContainer = null;
        target.toolbar = null;
        target.formfieldmedium_email = null;
        target.formfieldmedium_pin = null;
        target.btn_login = null;
        target.textview_enroll = null;
        target.forgotCreds = null;
        target.btnVerifyAccount = null;
        target.view_progress = null;
        target.view_form = null;

        // Removing each listener stops the views from keeping a reference to the fragment through
        // the anonymous classes.
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
        viewTvRegister.setOnClickListener(null);
        viewTvRegister = null;
        viewTvForgotCreds.setOnClickListener(null);
        viewTvForgotCreds = null;
        viewBtnVerifyAccount.setOnClickListener(null);
        viewBtnVerifyAccount = null;
    }
}
