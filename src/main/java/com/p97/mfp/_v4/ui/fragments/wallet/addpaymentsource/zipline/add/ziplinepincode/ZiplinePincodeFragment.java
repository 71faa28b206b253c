/*
 * PIN entry screen for a wallet's Zipline login, with the account email shown read-only. The
 * continue button stays disabled until both fields hold text. Pressing it hands the wallet's
 * payment source id and the PIN to ZiplinePincodePresenter, which calls back showProgress and then
 * either hideProgress with showError, or setZiplineLoginResponse with showSuccess.
 * setZiplineLoginResponse rewrites the header from the response's lock, expiry, wrong-PIN and
 * error-code state, and passes the response on to MainActivity. showSuccess closes the screen and
 * then, depending on a "navigation" argument, either notifies MainActivity or reloads fundings on
 * any open payment screens.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.ziplinepincode;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.payment.BasePaymentFragment;
import com.p97.mfp._v4.ui.fragments.payment.payatpump.PayAtPumpFragment;
import com.p97.mfp._v4.ui.fragments.payment.payinside.PayInsideFragment;
import com.p97.mfp._v4.ui.fragments.qsr.placeorder.PlaceOrderFragment;
import com.p97.mfp.internationalization.DateTimeFormatUtils;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;
import com.p97.opensourcesdk.network.responses.zipline.ZiplineLoginResponse;

public class ZiplinePincodeFragment extends PresenterFragment<ZiplinePincodePresenter> implements ZiplinePincodeMvpView {
    public static final String TAG = ZiplinePincodeFragment.class.getName();
    /**
     * Set by newInstance and replaced on every setZiplineLoginResponse call; it drives the header
     * text.
     */
    private ZiplineLoginResponse ziplineLoginResponse;
    /**
     * Supplies the read-only email text and the payment source id sent with the PIN.
     */
    private Wallet wallet;
    @BindView(R.id.container)
    ConstraintLayout container;
    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textview_header)
    TextView textview_header;
    @BindView(R.id.formfieldmedium_email)
    FormFieldMedium formfieldmedium_email;
    @BindView(R.id.formfieldmedium_pin)
    FormFieldMedium formfieldmedium_pin;
    @BindView(R.id.button_continue)
    TextView button_continue;
    @BindView(R.id.view_progress)
    View view_progress;
    @BindView(R.id.view_form)
    View view_form;

    /**
     * The response and wallet are kept in fields, not the bundle, so they are lost if the system
     * recreates the fragment; initView then closes the screen. The empty bundle exists so
     * showSuccess can call getArguments without a null check.
     */
    public static ZiplinePincodeFragment newInstance(ZiplineLoginResponse ziplineLoginResponse, Wallet wallet) {
        ZiplinePincodeFragment ziplineFragment = new ZiplinePincodeFragment();
        ziplineFragment.ziplineLoginResponse = ziplineLoginResponse;
        ziplineFragment.wallet = wallet;
        ziplineFragment.setArguments(new Bundle());
        return ziplineFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_zipline_pincode_1;
    }

    @Override
    protected ZiplinePincodePresenter generatePresenter() {
        return new ZiplinePincodePresenter();
    }

    /**
     * Text is checked with isEmpty and not trimmed, so a single space in the PIN still enables the
     * button. For example, with the email filled in, a PIN of "1" enables it and deleting back to
     * "" disables it again.
     */
    private void validateFields() {
        if (!formfieldmedium_email.getEditText().getText().toString().isEmpty() &&
                !formfieldmedium_pin.getEditText().getText().toString().isEmpty()) {
            button_continue.setEnabled(true);
        } else {
            button_continue.setEnabled(false);
        }
    }

    @Override
    protected void initView() {
        // Both objects live only in fields set by newInstance, so after recreation they are null.
        // The check returns before any view is touched, and this popBackStack is queued rather
        // than run at once.
        if (ziplineLoginResponse == null || wallet == null) {
            getFragmentManager().popBackStack();
            return;
        }
        // This runs before the email text is set below, so the button starts disabled. The email
        // field is disabled as well, so afterwards only PIN edits reach validateFields, through
        // textWatcher.
        validateFields();
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // Shows the header for the response that opened the screen, and hands it to MainActivity,
        // before any request is made.
        setZiplineLoginResponse(ziplineLoginResponse);

        formfieldmedium_email.getEditText().setEnabled(false);
        formfieldmedium_email.getEditText().setText(wallet.secondaryDisplayText);
        formfieldmedium_pin.getEditText().addTextChangedListener(textWatcher);
    }

    /**
     * Only onTextChanged reacts, re-evaluating the continue button on every PIN edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            validateFields();
        }
        @Override
        public void afterTextChanged(Editable s) {}
    };

    @OnClick(R.id.button_continue)
    public void onButtonContinue() {
        // The PIN is sent exactly as typed; the presenter shows progress before the request
        // starts.
        getPresenter().makeAddZiplineRequest(wallet.userPaymentSourceId.intValue(), formfieldmedium_pin.getText().toString());
    }

    @Override
    public void showProgress() {
        // The keyboard is hidden first so it does not cover the progress view. The transition then
        // moves container to the second layout's arrangement, and hideProgress moves it back to
        // the first.
        UIUtils.hideKeyboard(getActivity());
        view_progress.setVisibility(View.VISIBLE);
        view_form.setVisibility(View.GONE);
        startTransitionAnimation(container, R.layout._v4_fragment_zipline_pincode_2);
    }

    @Override
    public void hideProgress() {
        view_progress.setVisibility(View.GONE);
        view_form.setVisibility(View.VISIBLE);
        startTransitionAnimation(container, R.layout._v4_fragment_zipline_pincode_1);
    }

    @Override
    public void showError(String errorMessage) {
        getMainActivity().showSnackbar(errorMessage);
    }

    @Override
    public void setZiplineLoginResponse(ZiplineLoginResponse ziplineLoginResponse) {
        this.ziplineLoginResponse = ziplineLoginResponse;

        // The order of the checks below sets the priority: a locked account wins over an expired
        // token, which wins over a wrong PIN. For example, a locked response whose token has also
        // expired shows the locked text.
        boolean isDateExpired = DateTimeFormatUtils.isDateExpiredGMT(ziplineLoginResponse.getZipLineUserTokenExpiration(), true);
        boolean isZiplineUserAccountLocked = ziplineLoginResponse.isZipLineUserAccountLocked();
        boolean isZiplineUserEnteredWrongPin = ziplineLoginResponse.isZipLineUserEnteredWrongPin();
        String ziplineResponseCode = ziplineLoginResponse.getZipLineErrorCode();

        if (isZiplineUserAccountLocked) {
            textview_header.setText(Application.getLocalizedString("login_zipline_account_locked"));
        } else if (isDateExpired) {
            textview_header.setText(Application.getLocalizedString("generate_qr_label_enter_zipline_passcode"));
        } else if (isZiplineUserEnteredWrongPin){
            textview_header.setText(Application.getLocalizedString("v4_zipline_wrong_pincode"));
        } else {
            // An error code without a localized text falls back to a generic message
            String localizedString = Application.getLocalizedString(ziplineResponseCode);
            // The code counts as untranslated when getLocalizedString hands back the same string
            // it was given. For example, a code "X" that comes back as "X" selects the generic
            // message.
            boolean isLocalized = !localizedString.equals(ziplineResponseCode);
            textview_header.setText(isLocalized ? localizedString : Application.getLocalizedString("v4_error_label_something_wrong"));
        }
        // MainActivity gets the latest response on every call, including error responses passed in
        // by the presenter.
        getMainActivity().setZiplineLoginResponse(ziplineLoginResponse);
    }

    @Override
    public void showSuccess() {
        // newInstance stores an empty bundle, so unless "navigation" is added to the arguments
        // later, the default "" applies and MainActivity's success handler runs.
        String navigation = getArguments().getString("navigation", "");
        // This pop is queued, so the payment screens below are looked up and refreshed before it
        // takes effect.
        getFragmentManager().popBackStack();
        MainActivity mainActivity = getMainActivity();
        if (!navigation.equals("zipline_enter")) {
            mainActivity.onZiplineLoginResponseSuccess();
        } else {
            // Each payment screen is optional. A missing tag yields null and is skipped; any
            // screen found is cast to BasePaymentFragment and asked to reload its funding list.
            BasePaymentFragment payInsideFragmentByTag = (BasePaymentFragment) mainActivity.findFragmentByTag(PayInsideFragment.TAG);
            if (payInsideFragmentByTag != null) {
                payInsideFragmentByTag.reloadFundingsIfNeeded();
            }
            BasePaymentFragment payAtPumpFragmentByTag = (BasePaymentFragment) mainActivity.findFragmentByTag(PayAtPumpFragment.TAG);
            if (payAtPumpFragmentByTag != null) {
                payAtPumpFragmentByTag.reloadFundingsIfNeeded();
            }

            BasePaymentFragment placeOrderFragmentByTag = (BasePaymentFragment) mainActivity.findFragmentByTag(PlaceOrderFragment.TAG);
            if (placeOrderFragmentByTag != null) {
                placeOrderFragmentByTag.reloadFundingsIfNeeded();
            }
        }
    }
}
