/*
 * Callbacks the presenter uses to drive the card screen: button visibility, balance results or
 * errors, and progress show/hide.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.loyaltykrscard;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;

public interface LoyaltyKRSCardMvpView extends MVPView {

    void toggleClubButton();

    void toggleGameButton();

    void onBalanceRequestError(String msg);

    void onBalanceRequestSuccess(LoyaltyCard card);

    void showProgress();

    void hideProgress();

}
