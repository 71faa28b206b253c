/*
 * Checks a newly chosen PIN: the sequential check runs first, so a PIN that fails both checks
 * reports the sequential error. A rejected PIN clears the entry, and an accepted one lets the
 * fragment navigate using its own stored value.
 */
package com.sylatix.mp.checkout;

/**
 * Presenter for Create Pin.
 */

public class CreatePinPresenter extends BasePinPresenterImpl {

    public CreatePinPresenter(PinView view) {
        super(view);
    }

    @Override
    public void doProcess(byte[] password) {
        String pinText = new String(password);
        if (isSequential(pinText)) {
            view.showError("SEQUENTIAL_PIN_ERROR");
            view.setPinValue("");
        } else if (hasRepeatedDigit(pinText)) {
            view.showError("REPETITIVE_PIN_ERROR");
            view.setPinValue("");
        } else {
            view.navigateToNext(null);
        }
    }

    @Override
    public void resetState() {
        view.clearError();
    }
}
