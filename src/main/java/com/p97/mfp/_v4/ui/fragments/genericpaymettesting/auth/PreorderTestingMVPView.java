/*
 * The set of calls a presenter uses to drive the preorder test screen. It fills option lists,
 * reports wallets and store details, toggles progress, the payment button and input enablement,
 * shows errors, and signals a successful authorization. PreorderTestingFragment implements it, and
 * its spinner listeners send each selection back to the presenter.
 */
package com.p97.mfp._v4.ui.fragments.genericpaymettesting.auth;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.mfp._v4.ui.paymentprocessors.PaymentProcessor;
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import java.util.List;

public interface PreorderTestingMVPView extends MVPView{

    void updatePumpsList(List<Integer> pumpsList);

    void updateAmountsList(Double[] amounts);

    void updateProductsList(Double[] products);

    void updateEmptyAuthList(Double[] amounts);

    void updateTransactionOrigins(String[] origins);

    void onWalletsLoaded(List<Wallet> wallets);

    void updateProgress(boolean show);

    void showError(String error);

    /**
     * The processor and state are forwarded to the order step that follows authorization.
     */
    void onAuthorized(PaymentProcessor paymentProcessor, PreorderTestingFragment.PreorderState state);

    void updatePaymentBtn(boolean enable);

    void onStoreDetailsLoaded(StationDetails stationDetails);

    void updateEmptyAuthVisibility(boolean show);

    void updateAmountsVisibility(boolean show);

    void updateProductsVisibility(boolean show);
}
