/*
 * Callbacks the expired-login presenter drives on its view: progress toggling, error text,
 * closing, and delivery of a successful login result.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.expiredlogin;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.loyaltycards.LoyaltyLoginResponse;

public interface ExpiredLoyaltyLoginMVPView extends MVPView {

    void showProgress();

    void hideProgress();

    void closeFragment();

    void onError(String message);

    void onLoginSuccess(RequestResult<LoyaltyLoginResponse> requestResult);
}
