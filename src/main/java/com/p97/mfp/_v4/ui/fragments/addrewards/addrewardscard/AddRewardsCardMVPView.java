/*
 * The calls the presenter makes on the add-rewards-card screen: redraw the entered digits, switch
 * between the card number, activation code, last name and PIN stages, toggle progress and the next
 * button, and finish with success or a move to enrollment. Being package-private, it can only be
 * implemented and used inside this package.
 */
package com.p97.mfp._v4.ui.fragments.addrewards.addrewardscard;

import com.p97.mfp._data.local.model.RewardCardInfo;
import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;

interface AddRewardsCardMVPView extends MVPView {

    void showMessage(String message);

    void updateCardNumber(String cardNumber);

    void updatePin(String pin);

    void updateValidationCode(String validationCode);

    void toggleNextButton(boolean on);

    void showInputCardNumber(RewardCardInfo cardInfo);

    void showInputPin(RewardCardInfo cardInfo);

    void showInputValidationCode(RewardCardInfo cardInfo);

    void showInputUserName(RewardCardInfo cardInfo, boolean shouldHideKeyboard);

    void showCardAdded(LoyaltyCard loyaltyCard);

    void blockInteractionAndShowProgress();

    void hideProgress();

    void showEnrollRewardCardFlow();

    void showEnrollRewardCardWithActivationCodeFromServer(String activationCode);

    /**
     * The implementing fragment forwards this call to its presenter.
     */
    void setCardRegisterState(AddRewardsCardManager.State state);

    void showSecondStage(boolean shouldHideKeyboard);
}
