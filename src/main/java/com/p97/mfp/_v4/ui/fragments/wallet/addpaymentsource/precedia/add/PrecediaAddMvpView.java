/*
 * Callbacks the Precedia add-card presenter uses to drive its screen. The update methods push the
 * input so far into the card widget or the zip field. The show methods switch the input stage, and
 * toggleNextButton sets how the next arrow looks.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add;

import com.p97.mfp._data.local.model.MerchantCardInfo;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseAddCardMvpView;

public interface PrecediaAddMvpView extends BaseAddCardMvpView {
    void updateCardNumber(MerchantCardInfo cardInfo);

    void updateCardDate(String cardDate);

    void updateCvvNumber(String cvvNumber);

    void updateZipCodeNumber(String zipCode);

    void showInputCardNumber(MerchantCardInfo cardInfo);

    void showInputZip(MerchantCardInfo cardInfo);

    /**
     * PrecediaAddFragment passes filledState straight through to the card widget's date stage.
     */
    void showInputCardDate(MerchantCardInfo cardInfo, boolean filledState);

    void showInputCvv(MerchantCardInfo cardInfo);

    /**
     * Only the background changes. Whether taps are accepted is controlled by showProgress and
     * hideProgress.
     */
    void toggleNextButton(boolean toggle);
}
