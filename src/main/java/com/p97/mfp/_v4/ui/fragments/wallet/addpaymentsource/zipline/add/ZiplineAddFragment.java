/*
 * Runs the email-and-PIN screen that links an account as a payment source. Both fields share one
 * TextWatcher, and it enables the login button only while both fields have text. The button and
 * the keyboard DONE action on the PIN field both pass the two values to the presenter's
 * makeAddZiplineRequest. The presenter then calls showProgress and hideProgress, which swap the
 * form for a progress view. Three text links open external pages in the browser. showCardInfo, an
 * override from the base fragment, opens AddSuccessFragment for a wallet.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.loyalty.closeloyaltyregisterconfirmation.CloseLoyaltyRegisterConfirmationFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseAddCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.addsuccess.AddSuccessFragment;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.loyaltycards.LoyaltyLoginResponse;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class ZiplineAddFragment extends BaseAddCardFragment<ZiplineAddPresenter> implements ZiplineAddMvpView {
    /**
     * Fully qualified class name, used as this fragment's tag.
     */
    public static final String TAG = ZiplineAddFragment.class.getName();

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.container)
    ConstraintLayout container;

    @BindView(R.id.enrollContainer)
    RelativeLayout enrollContainer;

    @BindView(R.id.formfieldmedium_email)
    FormFieldMedium formfieldmedium_email;

    @BindView(R.id.formfieldmedium_pin)
    FormFieldMedium formfieldmedium_pin;

    @BindView(R.id.btnLogin)
    Button btn_login;

    @BindView(R.id.tvRegister)
    TextView textview_enroll;

    @BindView(R.id.tvForgotCreds)
    TextView forgotCreds;

    @BindView(R.id.btnVerifyAccount)
    Button btnVerifyAccount;

    @BindView(R.id.view_progress)
    View view_progress;

    @BindView(R.id.view_form)
    View view_form;


    /**
     * The flag goes into the arguments bundle under "EXIST", so it is kept when the system
     * recreates the fragment.
     */
    public static ZiplineAddFragment newInstance(boolean exist) {
        ZiplineAddFragment fragment = new ZiplineAddFragment();
        Bundle args = new Bundle();
        args.putBoolean("EXIST", exist);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One watcher serves both fields, so an edit to either one checks the login button's state
     * again.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            validateFields();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Uses isEmpty, not trim, so text made only of spaces still counts. For example, an email of "
     * " and a PIN of "1" enable the button.
     */
    private void validateFields() {
        if (formfieldmedium_email.getEditText().getText().toString().isEmpty()
                || formfieldmedium_pin.getEditText().getText().toString().isEmpty()) {
            btn_login.setEnabled(false);
        } else {
            btn_login.setEnabled(true);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The watchers fire only on edits, so this first call disables the button on fields that
        // start empty.
        validateFields();

        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow pops one back-stack entry.
                getFragmentManager().popBackStack();
            }
        });
        formfieldmedium_email.getEditText().addTextChangedListener(textWatcher);
        formfieldmedium_pin.getEditText().addTextChangedListener(textWatcher);
        // Setting DONE on the PIN field lets the keyboard action below submit the form. That path
        // follows the button's enabled check, so empty fields are not sent.
        formfieldmedium_pin.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The keyboard path checks btn_login.isEnabled() again, because the IME action fires even
        // while the button is disabled.
        UIUtils.IMEActionClickedListener imeClickListener = new UIUtils.IMEActionClickedListener() {
            @Override
            public void onIMEActionClicked() {
                if (!btn_login.isEnabled()) {
                    return;
                }
                getPresenter().makeAddZiplineRequest(formfieldmedium_email.getText().toString(),
                        formfieldmedium_pin.getText().toString());
            }
        };

        UIUtils.registerIMEActionListenerForEditText(formfieldmedium_pin.getEditText(), imeClickListener);
    }

    private void showConfirmationScreenClick(View view) {
        showConfirmationScreen();
    }


    @Override
    protected ZiplineAddPresenter generatePresenter() {
        return new ZiplineAddPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_add_zipline_1;
    }


    /**
     * Debounced by the view binding. This method does no checks of its own and relies on the
     * button being disabled when a field is empty.
     */
    @OnClick(R.id.btnLogin)
    public void onButtonContinue() {
        getPresenter().makeAddZiplineRequest(formfieldmedium_email.getText().toString(),
                formfieldmedium_pin.getText().toString());
    }


    /**
     * Unwraps data.response and opens the enrollment web page with the given URL and code, sliding
     * in from the right.
     */
    private void addEnrollFragmentFromResult(String enrollUrl, String enrollCode, RequestResult<LoyaltyLoginResponse> data) {
        ZiplineEnrollFragment ziplineEnrollFragment = ZiplineEnrollFragment.newInstance(
                data.response,
                enrollUrl,
                enrollCode);
        addFragmentFromTheRightSide(ziplineEnrollFragment, ZiplineEnrollFragment.TAG);
    }

    /**
     * Does the same as addEnrollFragmentFromResult, but takes the response object directly.
     */
    private void addEnrollFragment(String enrollUrl, String enrollCode, LoyaltyLoginResponse data) {
        ZiplineEnrollFragment ziplineEnrollFragment = ZiplineEnrollFragment.newInstance(
                data,
                enrollUrl,
                enrollCode);
        addFragmentFromTheRightSide(ziplineEnrollFragment, ZiplineEnrollFragment.TAG);
    }


    /**
     * The browser URL comes from the localized string table under "v4_zipline_enroll_url", not
     * from feature preferences.
     */
    @OnClick(R.id.tvRegister)
    protected void buttonEnrollHere() {
        UIUtils.openUrlInBrowser(Application.getLocalizedString("v4_zipline_enroll_url"), getContext());
    }

    @OnClick(R.id.tvForgotCreds)
    protected void buttonForgotCreds() {
        // Reads the URL from feature preferences each time the link is tapped.
        UIUtils.openUrlInBrowser(Application.getFeaturePreferences().urlZiplineForgotPassword().get(), getContext());
    }

    @OnClick(R.id.btnVerifyAccount)
    protected void buttonVerifyAccount() {
        String loyaltyDataJson = Application.getInstance().getLoyaltyTestingPreferences().loyaltyLoginResponseJson().get();

        // The verify URL is read from feature preferences on each tap and opened in the browser.
        String verifyUrl = Application.getFeaturePreferences().urlZiplineVerify().get();
        UIUtils.openUrlInBrowser(verifyUrl, getContext());
    }


    /**
     * Hides the keyboard first so it does not cover the progress view. The verify button is hidden
     * as well, so nothing on the form can be tapped while a request is running.
     */
    @Override
    public void showProgress() {
        UIUtils.hideKeyboard(getActivity());
        view_progress.setVisibility(View.VISIBLE);
        view_form.setVisibility(View.GONE);
        btnVerifyAccount.setVisibility(View.GONE);
    }

    /**
     * Shows the form and the verify button again no matter what their state was before
     * showProgress.
     */
    @Override
    public void hideProgress() {
        view_progress.setVisibility(View.GONE);
        view_form.setVisibility(View.VISIBLE);
        btnVerifyAccount.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showCardInfo(Wallet wallet) {
        // The main activity looks up the supported-funding entry for this wallet, and
        // AddSuccessFragment replaces this screen through showFragment.
        AddSuccessFragment fragment = AddSuccessFragment.newInstance(getMainActivity().getSupportedFunding(wallet), wallet);
        getMainActivity().showFragment(fragment, AddSuccessFragment.TAG);
    }

    /**
     * Adds the confirmation screen on top without animation. Its remove action pops three
     * back-stack entries.
     */
    private void showConfirmationScreen() {
        CloseLoyaltyRegisterConfirmationFragment fragment = new CloseLoyaltyRegisterConfirmationFragment();
        fragment.setRemoveActionListener(() -> {
            // The first two pops run at once, so each later pop sees the stack the earlier one
            // already shrank. The last pop is queued.
            getFragmentManager().popBackStackImmediate();
            getFragmentManager().popBackStackImmediate();
            getFragmentManager().popBackStack();
        });
        addFragmentWithoutAnimation(fragment, CloseLoyaltyRegisterConfirmationFragment.TAG);
    }
}
