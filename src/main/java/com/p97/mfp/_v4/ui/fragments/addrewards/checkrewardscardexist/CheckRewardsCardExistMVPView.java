/*
 * Callbacks from the card-exist presenter: progress toggling, messages, showContent once security
 * questions were fetched for a matching program, and showAddLoyalty when no program matched.
 */
package com.p97.mfp._v4.ui.fragments.addrewards.checkrewardscardexist;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardType;
import com.p97.opensourcesdk.network.responses.loyaltycards.KRSSecurityQuestions;

interface CheckRewardsCardExistMVPView extends MVPView {

    void showContent(LoyaltyCardType[] cards, KRSSecurityQuestions krsSecurityQuestions);

    void showMessage(String message);
    void showProgress();
    void hideProgress();
    void showAddLoyalty(LoyaltyCardType[] cards);
}
