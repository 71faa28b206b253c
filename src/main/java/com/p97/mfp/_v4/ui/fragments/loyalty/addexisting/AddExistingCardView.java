/*
 * View callbacks the card entry presenter uses to show typed digits and switch the next button.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.addexisting;

import com.p97.mfp._v4.ui.base.MVPView;

interface AddExistingCardView extends MVPView {
    void updateNextButton(boolean enable);
    void updateCardNumber(String cardNumber);
    void showMessage(String message);
}
