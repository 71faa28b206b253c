/*
 * Callbacks the presenter uses to drive the loyalty card details screen: KRS registration state,
 * balance results and errors, save outcomes, progress display and card deletion.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.loyaltycarddetails;

import com.p97.mfp._data.local.model.KrsCardHolderInfo;
import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.network.responses.LoyaltyProfileResponse;

public interface LoyaltyCardDetailsMvpView extends MVPView {

    void showKrsRegistered(KrsCardHolderInfo data);

    void showKrsUnregistered();

    /**
     * lastName is "" when no KRS holder info is stored at the moment the response arrives.
     */
    void onFisCardInfoRequestDone(LoyaltyProfileResponse response, String lastName);

    void onFisCardInfoRequestError(String message);

    void onLoyaltyInfoUpdateSuccesfull();

    void showMessage(String message);

    void onLoyaltyInfoUpdateFailed(Throwable e);

    void showProgress();

    void hideProgress();

    void showCardDeleted();
}
