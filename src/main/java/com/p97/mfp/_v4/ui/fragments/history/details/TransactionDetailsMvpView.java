/*
 * Screen contract for transaction details: showDetails draws the first content, and updateDetails
 * refreshes content that is already shown.
 */
package com.p97.mfp._v4.ui.fragments.history.details;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.network.responses.purchase.GetPurchaseDetailsResponseV4;

interface TransactionDetailsMvpView extends MVPView {

    void showDetails(GetPurchaseDetailsResponseV4 response);
    void updateDetails(GetPurchaseDetailsResponseV4 response);
    void changeProgressBarStatus(boolean isVisible);
    void showNetworkError();
}
