/*
 * Base PIN-entry screen. It collects keyboard digits into a string, mirrors the length in a
 * round-dot view, and hands the PIN bytes to the presenter once getPinLength digits are entered.
 * The presenter drives the view back through the PinView methods: progress, errors, back blocking,
 * and the optional reset-PIN, use-password and fingerprint controls. Views are bound in
 * onActivityCreated, so the other methods assume it has run. presenter is not assigned here and
 * must be set before input arrives.
 */
package com.sylatix.mp.checkout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sylatix.mp.checkout.merchant.R;

public abstract class BasePinFragment extends BaseCheckoutFragment implements View.OnTouchListener,
        ActivityCallback, PinView {
    /**
     * Reported by isBackHandled; it stays true from blockBackNavigation until
     * unblockBackNavigation.
     */
    protected boolean backBlocked = false;
    protected TextView headerView;
    protected KeyboardView keyboardView;
    protected TextView subheaderView;
    protected PinCodeRoundView pinCodeView;
    protected TextView usePasswordView;
    protected TextView resetPinView;
    PinScreenPresenter presenter;
    protected String pinValue;

    @Override
    public void blockBackNavigation() {
        this.backBlocked = true;
    }

    @Override
    public void clearError() {
        this.pinCodeView.setVisibility(View.VISIBLE);
        this.subheaderView.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public byte[] getPinRequestBytes() {
        return this.pinValue.getBytes();
    }

    @Override
    public boolean isBackHandled() {
        return this.backBlocked;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.resources = StringResolver.getInstance();
        // Views are bound only when the fragment has a view; pinValue is first set to empty inside
        // this branch, and keyboard input and setPinValue rely on it not being null.
        if (this.getView() != null) {
            this.pinCodeView = this.getView().findViewById(R.id.pin_code_round_view);
            this.pinCodeView.setPinLength(getPinLength());
            this.keyboardView = this.getView().findViewById(R.id.pin_keyboardview);
            this.headerView = this.getView().findViewById(R.id.textview_pin_header);
            this.subheaderView = this.getView().findViewById(R.id.textview_pin_subheader);
            this.usePasswordView = this.getView().findViewById(R.id.txtUsePassword);
            // Each link text is wrapped in <u> tags and parsed with Html.fromHtml so it appears
            // underlined.
            String text = "<u>" + this.resources.getString(R.string.text_usepassword) + "</u>";
            this.usePasswordView.setText(Html.fromHtml(text));
            this.resetPinView = this.getView().findViewById(R.id.txtResetPin);
            text = "<u>" + this.resources.getString(R.string.text_resetpin) + "</u>";
            this.resetPinView.setText(Html.fromHtml(text));

            this.keyboardView.setKeyboardButtonClickedListener(this);
            this.pinValue = "";
            // Both links start INVISIBLE, keeping their space, until the presenter calls
            // showUsePassword or showResetPin.
            this.usePasswordView.setVisibility(View.INVISIBLE);
            this.resetPinView.setVisibility(View.INVISIBLE);
            this.resetPinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View resetPinView) {
                    navigateToResetPin();
                }
            });
            this.usePasswordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View usePasswordView) {
                    navigateToUsePassword();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pin_screen, container, false);
    }

    @Override
    public void onKeyboardClick(@NonNull PinKeyboardButtonEnum buttonEnum) {
        int buttonValue = buttonEnum.getButtonValue();
        // Once the PIN is full, every key is ignored, clear and fingerprint included, until
        // showProgress resets it to empty. Clear drops the last character; any other key appends
        // its numeric value, so "12" plus key 3 becomes "123".
        if (this.pinValue.length() < getPinLength()) {
            if (PinKeyboardButtonEnum.BUTTON_FINGERPRINT.getButtonValue() == buttonValue) {
                this.navigateToFingerprintAuthentication();
            } else if (buttonValue == PinKeyboardButtonEnum.BUTTON_CLEAR.getButtonValue()) {
                String newPin = "";
                if (!this.pinValue.isEmpty()) {
                    newPin = this.pinValue.substring(0, this.pinValue.length() - 1);
                }

                this.setPinValue(newPin);
            } else {
                this.setPinValue(this.pinValue + buttonValue);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch clears a shown error through the presenter; returning false leaves the event
        // to normal handling.
        this.presenter.resetState();
        return false;
    }

    @Override
    public void setPinValue(String pinValue) {
        this.pinValue = pinValue;
        this.pinCodeView.refresh(pinValue.length());

        // The bytes are taken before doProcess because BasePinPresenterImpl.doProcess calls
        // showProgress, which sets pinValue back to empty. A partial, non-empty PIN clears any
        // error, while an empty one leaves it, so that inner empty update neither resubmits nor
        // clears.
        if (this.pinValue.length() == this.getPinLength()) {
            this.presenter.doProcess(this.getPinRequestBytes());
        } else if (!pinValue.isEmpty()) {
            this.presenter.resetState();
        }
    }

    @Override
    public void showError(@NonNull String errorMessage) {
        // The error text takes the place of the PIN dots, and clearError swaps them back.
        this.subheaderView.setText(errorMessage);
        this.subheaderView.setVisibility(View.VISIBLE);
        this.pinCodeView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorDialog(String errorMessage) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.getActivity());
        dialogBuilder.setTitle(this.resources.getString(R.string.dialog_title_error));
        dialogBuilder.setMessage(errorMessage);
        dialogBuilder.setPositiveButton(this.resources.getString(R.string.dialog_button_back),
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The only button takes the user back by triggering the activity's back
                        // press.
                        getActivity().onBackPressed();
                    }
                });
        dialogBuilder.create().show();
    }

    @Override
    public void showFingerPrintView() {
        // The fingerprint button is found from the keyboard's root view rather than from this
        // fragment's view.
        this.keyboardView
                .getRootView()
                .findViewById(R.id.pin_code_button_fingerprint)
                .setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        ProgressDialogFragment.showProgress(this.getFragmentManager());
        this.setPinValue("");
        // The dots stay hidden during progress until hideProgress shows them again.
        this.pinCodeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showResetPin() {
        this.resetPinView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUsePassword() {
        this.usePasswordView.setVisibility(View.VISIBLE);
    }

    /**
     * Reset-PIN and fingerprint navigation do nothing here; subclasses can override them.
     */
    @Override
    public void navigateToResetPin() {
    }

    @Override
    public void navigateToUsePassword() {
        // Choosing the password pops this screen off the back stack and returns to the previous
        // one.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void navigateToFingerprintAuthentication() {
    }

    @Override
    public void unblockBackNavigation() {
        this.backBlocked = false;
    }

    @Override
    public void hideProgress() {
        ProgressDialogFragment.dismissProgress();
        this.pinCodeView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the dot count, the input cap and the length that triggers submission; with 4, the
     * fourth digit submits.
     */
    public int getPinLength() {
        return 4;
    }
}
