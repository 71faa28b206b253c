/*
 * Declares the screen callbacks for adding a Synchrony card step by step: card number, date, CVV,
 * CID, security-code request and entry, and the Next button.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony;

import com.p97.mfp._data.local.model.MerchantCardInfo;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseAddCardMvpView;
import com.p97.opensourcesdk.network.responses.synchrony.SynchronyRegisterResponse;

/**
 * It is package-private, so only types in this package can implement or call it.
 */
interface AddSynchronyMvpView extends BaseAddCardMvpView {

    void showInputCardNumber(MerchantCardInfo cardInfo);

    void showInputCID();

    void updateCIDCodeNumber(String cidCodeNumber);

    void updateCardNumber(MerchantCardInfo cardInfo);

    void updateCvvNumber(String cvvNumber);

    void showInputCardDate(MerchantCardInfo cardInfo, boolean isFirstStep);

    void showInputCvv(MerchantCardInfo cardInfo);

    void onShowGetSecurityCode(SynchronyRegisterResponse response);

    void onShowInputSecurityCode();

    void toggleNextButton(boolean isVisible);

}
