/*
 * Callbacks the PIN lock presenter uses to show progress, errors and completion.
 */
package com.p97.mfp._v4.ui.fragments.forgotpinconfirm;

import com.p97.mfp._v4.ui.base.MVPView;

public interface ForgotPinConfirmMVPView extends MVPView {

    void setProgress(boolean inProgress);

    void showError(String message);

    void onPinLocked();

}
