/*
 * Locks the PIN through the data manager's pin manager when asked. Progress is on during the call
 * and off afterwards, and either success or the error text is reported to the view.
 */
package com.p97.mfp._v4.ui.fragments.forgotpinconfirm;

import com.p97.mfp._data.DataManager;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.accessmanager.PinManager;

public class ForgotPinConfirmPresenter extends BasePresenter<ForgotPinConfirmMVPView> {

    public void lockPin() {
        getMVPView().setProgress(true);
        // Hands this presenter's compositeDisposable to the pin manager together with the
        // callback.
        DataManager.getInstance().getPinManager().lockPin(compositeDisposable, new PinManager.PinLockCallback() {
            @Override
            public void onPinLocked() {
                // onPinLocked closes the fragment before progress is turned off.
                getMVPView().onPinLocked();
                getMVPView().setProgress(false);
            }

            @Override
            public void onError(String error) {
                getMVPView().showError(error);
                getMVPView().setProgress(false);
            }
        });
    }
}
