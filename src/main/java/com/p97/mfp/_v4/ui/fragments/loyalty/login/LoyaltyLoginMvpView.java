/*
 * Callbacks the login screen implements for its presenter: progress, errors, clearing after a
 * failed login, and navigation after a login, a profile check or an add-card result.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.login;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardTypeV5;
import com.p97.opensourcesdk.network.responses.loyaltycards.LoyaltyLoginResponse;

import java.util.ArrayList;

public interface LoyaltyLoginMvpView extends MVPView {
    void loginSuccess(LoyaltyLoginResponse response);
    void updateProgress(boolean isInProgress);
    void loginUnsuccess();
    void showError(String message);
    void showAddLoyalty(ArrayList<LoyaltyCardTypeV5> list);
    void loyaltyProfileSuccess();
}
