/*
 * Callbacks that PinPresenter uses to drive the PIN screen; PinActivity implements them.
 */
package com.p97.mfp._v4.ui.activities.pin;

import com.p97.mfp._v4.ui.base.MVPView;

interface PinView extends MVPView {
    void pinCreated();

    void showPinNotEquals();

    void showConfirmPin();

    void showProgress();

    void hideProgress();

    void forceRelogin();

    void showError(String error);

    void showConfirmPayment(String pin);
}
