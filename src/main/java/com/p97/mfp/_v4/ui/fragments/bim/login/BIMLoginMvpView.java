/*
 * Callbacks the login presenter uses to return navigation choices and the received public key to
 * the fragment.
 */
package com.p97.mfp._v4.ui.fragments.bim.login;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMMvpView;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Payload;

public interface BIMLoginMvpView extends BaseBIMMvpView {
    void showAcceptDialog(Payload payload);
    void setPublicKey(String publicKey);

    void getBimStatus();

    void showFordBimNotAdded();

    void showFordExistingAccount(String accountNumber);
}
