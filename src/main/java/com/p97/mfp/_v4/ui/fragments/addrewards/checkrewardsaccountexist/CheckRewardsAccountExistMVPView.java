/*
 * Callbacks the account-exist presenter uses to drive its screen: toggling the progress overlay,
 * showing a message, and handing over the processed program list.
 */
package com.p97.mfp._v4.ui.fragments.addrewards.checkrewardsaccountexist;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardTypeV5;

import java.util.ArrayList;

interface CheckRewardsAccountExistMVPView extends MVPView {

    void showMessage(String message);
    void showProgress();
    void showAddLoyalty(ArrayList<LoyaltyCardTypeV5> cards);
    void hideProgress();
}
