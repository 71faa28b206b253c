/*
 * Shared PIN presenter behaviour: doProcess puts the view into progress and blocks back
 * navigation, and resetState clears a shown error once. Two static helpers test a PIN for an
 * ascending run or for adjacent repeats.
 */
package com.sylatix.mp.checkout;

import androidx.annotation.NonNull;

public abstract class BasePinPresenterImpl implements PinScreenPresenter {
    protected boolean errorShown = false;
    protected PinView view;

    public BasePinPresenterImpl(PinView view) {
        this.view = view;
    }

    /**
     * True only if each character code is one below the next: "1234" is true and "1243" false;
     * fewer than two characters give false.
     */
    protected static boolean isSequential(@NonNull String pin) {
        char[] pinArray = pin.toCharArray();
        boolean sequential = false;

        for (int i = 1; i < pinArray.length; i++) {
            if (pinArray[i - 1] != Integer.valueOf(pinArray[i]) - 1) {
                return false;
            }
            sequential = true;
        }

        return sequential;
    }

    protected static boolean hasRepeatedDigit(@NonNull String pin) {
        boolean hasRepeatedDigit = true;

        char[] pinArray = pin.toCharArray();

        // Only neighbours are compared: "1123" is true, "1213" false.
        for (int i = 1; i < pinArray.length; i++) {
            if (pinArray[i - 1] == pinArray[i]) {
                return hasRepeatedDigit;
            }
        }

        hasRepeatedDigit = false;
        return hasRepeatedDigit;
    }

    @Override
    public void doProcess(byte[] enteredPin) {
        this.view.showProgress();
        this.view.blockBackNavigation();
    }

    @Override
    public void doSignout(String errorMessage) {
        //noop
    }

    @Override
    public void resetState() {
        // Subclasses set errorShown; resetting it first means repeated calls reach clearError only
        // once per error.
        if (this.errorShown) {
            this.errorShown = false;
            this.view.clearError();
        }
    }
}
