/*
 * Callbacks the presenter uses to drive the list screen: loadFundings starts a fetch,
 * fillSupportedFundings delivers results, and onSupportedFunfingsLoadingError reports failure with
 * a title and message.
 */
package com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelist;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.WalletGrouping;

import java.util.List;

public interface FundingSourceListMvpView extends MVPView {
    void loadFundings();
    void fillSupportedFundings(List<SupportedFunding> fundingSources, List<WalletGrouping> walletGroupings);
    void onSupportedFunfingsLoadingError(String errorTitle, String errorMassage);
}
