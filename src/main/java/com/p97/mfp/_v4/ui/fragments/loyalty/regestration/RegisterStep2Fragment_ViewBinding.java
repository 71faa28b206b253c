/*
 * Attaches the step-two registration widgets to the fragment's fields and wires the sign-up button
 * to the fragment's signUp method, then undoes both on unbind. The sign-up view is also kept in
 * its own field, because unbind must detach the click listener after the fragment's field has
 * already been nulled. Each binding supports one unbind call; a second one throws.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.regestration;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Spinner;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

public class RegisterStep2Fragment_ViewBinding implements Unbinder {
    private RegisterStep2Fragment target;

    /**
     * Held apart from target.signUp so the listener can still be removed after the fragment field
     * is cleared.
     */
    private View signUpView;

    public RegisterStep2Fragment_ViewBinding(final RegisterStep2Fragment target, View source) {
        this.target = target;

        target.indicator = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'indicator'", LoadingIndicator.class);
        target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view;
        // The button is fetched once as a plain View and then cast, so the same object serves both
        // the field and the listener.
        view = Utils.findRequiredView(source, R.id.button_sign_up, "field 'signUp' and method 'signUp'");
        target.signUp = Utils.castView(view, R.id.button_sign_up, "field 'signUp'", Button.class);
        signUpView = view;
        // ButterKnife's debouncing listener ignores repeat taps in quick succession, so one double
        // tap does not call signUp twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.signUp();
                                    }
                                }
        );
        target.username = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'username'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        target.passwordConfirm = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'passwordConfirm'", EditText.class);
        target.questions = Utils.findRequiredViewAsType(source, R.id.question, "field 'questions'", Spinner.class);
        target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", EditText.class);
        target.terms = Utils.findRequiredViewAsType(source, R.id.cbTerms, "field 'terms'", CheckBox.class);
        target.cbTermsTitle = Utils.findRequiredViewAsType(source, R.id.cbTermsTitle, "field 'cbTermsTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        RegisterStep2Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.indicator = null;
        target.toolbar = null;
        target.signUp = null;
        target.username = null;
        target.password = null;
        target.passwordConfirm = null;
        target.questions = null;
        target.answer = null;
        target.terms = null;
        target.cbTermsTitle = null;

        // Removing the listener drops the view's reference to the fragment, which the anonymous
        // listener holds.
        signUpView.setOnClickListener(null);
        signUpView = null;
    }
}
