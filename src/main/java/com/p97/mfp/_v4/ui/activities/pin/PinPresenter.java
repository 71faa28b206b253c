/*
 * Decides what each completed PIN entry does for a given mode and answers through PinView. Create
 * and update take the PIN twice, keeping the first in pinFirst, and send it to PinManager only
 * when both match. Confirm-style modes verify a single entry. Create, update and verify calls show
 * progress first and hide it in their callback. The exception is a null error, where the view is
 * told to force a relogin instead.
 */
package com.p97.mfp._v4.ui.activities.pin;

import android.text.TextUtils;

import com.p97.mfp._data.DataManager;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.accessmanager.PinManager;
import com.p97.opensourcesdk.network.responses.passcode.PasscodeStatusResponse;

public class PinPresenter extends BasePresenter<PinView> {

    private PinManager pinManager;
    /**
     * First entry waiting for its repeat; while empty, the next entry counts as the first.
     */
    private String pinFirst;

    /**
     * Shared by createPin and updatePin. A non-null error is shown and the PIN can be retried,
     * while a null error ends the screen through forceRelogin.
     */
    private PinManager.PinUpdateCallback pinUpdateCallback = new PinManager.PinUpdateCallback() {
        @Override
        public void onUpdate() {
            getMVPView().pinCreated();
            getMVPView().hideProgress();
        }

        @Override
        public void onError(String error) {
            if (error != null) {
                getMVPView().showError(error);
                getMVPView().hideProgress();
            } else {
                getMVPView().forceRelogin();
            }
        }
    };

    PinPresenter() {
        pinManager = DataManager.getInstance().getPinManager();
    }

    void onPinEntered(String pin, PinActivity.Mode mode) {
        switch (mode) {

            case CREATE_PIN:

                // Example: entering 1234 stores it and asks for confirmation. A second 1234
                // creates the PIN. A second 1235 shows the mismatch and clears pinFirst, so the
                // next entry starts over.
                if (TextUtils.isEmpty(pinFirst)) {
                    pinFirst = pin;
                    getMVPView().showConfirmPin();
                } else {
                    if (pin.equals(pinFirst)) {
                        createPin(pin);
                    } else {
                        getMVPView().showPinNotEquals();
                        pinFirst = null;
                    }
                }
                break;

            case UPDATE_PIN:

                if (TextUtils.isEmpty(pinFirst)) {
                    pinFirst = pin;
                    getMVPView().showConfirmPin();
                } else {
                    if (pin.equals(pinFirst)) {
                        updatePin(pin);
                    } else {
                        getMVPView().showPinNotEquals();
                        pinFirst = null;
                    }
                }
                break;
            // PIN_ENTERED has no case here, so entries made after a PIN was accepted trigger
            // nothing.
            case FUELING:
            case PIN_FOR_PAYMENT:
            case CONFIRM_PAYMENT:
            case CONFIRM_PIN_GDPR:
            case CONFIRM_PIN_BEFORE_CHANGE_IN_SETTINGS:
            case BOOK_PARKING_SESSION:
                verifyPin(pin);
                break;
        }
    }

    private void verifyPin(final String pin) {
        getMVPView().showProgress();
        pinManager.verifyPin(compositeDisposable, pin, new PinManager.PinVerifyCallback() {
            @Override
            public void onVerified() {

                // showConfirmPayment finishes the activity with RESULT_OK.
                getMVPView().showConfirmPayment(pin);
                getMVPView().hideProgress();

            }

            @Override
            public void onError(String error) {
                if (error != null) {
                    getMVPView().showError(error);

                    // After a failed attempt the server status is checked, because the failure may
                    // have locked the PIN.
                    checkPinCodeStatus();
                    getMVPView().hideProgress();
                } else {
                    getMVPView().forceRelogin();
                }
            }
        });
    }

    private void checkPinCodeStatus() {
        pinManager.checkPinStatus(compositeDisposable, new PinManager.PinStatusCallback() {
            @Override
            public void onStatusChanged(PasscodeStatusResponse.Status status) {
                // Only LOCKED ends the screen; any other status leaves the user free to retry.
                if (status == PasscodeStatusResponse.Status.LOCKED) {
                    getMVPView().forceRelogin();
                }
            }

            @Override
            public void onError(String error) {
                getMVPView().showError(error);
            }
        });
    }

    private void createPin(String pin) {
        getMVPView().showProgress();
        pinManager.createPin(compositeDisposable, pin, pinUpdateCallback);
    }

    private void updatePin(String pin) {
        getMVPView().showProgress();
        pinManager.updatePin(compositeDisposable, pin, pinUpdateCallback);
    }

    public void onBackPressed(PinActivity.Mode mode) {
        // Back always forces a relogin while creating a PIN. While updating, it does so only if
        // the PinManager status is RESET. In other modes it adds nothing.
        if (mode == PinActivity.Mode.CREATE_PIN) {
            getMVPView().forceRelogin();

        } else if (mode == PinActivity.Mode.UPDATE_PIN) {
            if (pinManager.getStatus() == PasscodeStatusResponse.Status.RESET) {
                getMVPView().forceRelogin();

            }
        }
    }
}
