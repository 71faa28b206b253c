/*
 * Lists the callbacks the presenter uses to drive the purchase progress screen: the initial
 * request result, the start of fueling, a final status, a status response, and a failure.
 */
package com.p97.mfp._v4.ui.fragments.purchaseprogress;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.network.responses.PayAtPumpResponse;
import com.p97.opensourcesdk.network.responses.TransactionsStatusResponse;

public interface PurchaseProgressMvpView extends MVPView {

    /**
     * Called once the pay-at-pump request succeeds, after status polling for its transaction has
     * been started.
     */
    void onPayAtPumpRequestDone(PayAtPumpResponse payAtPumpResponse);

    /**
     * May be called many times, once per BeginFueling or Processing poll.
     */
    void onBeginFueling();

    void onPayAtPumpDone(PayAtPumpResponse payAtPumpResponse);

    void onTransactionsStatusResponse(TransactionsStatusResponse transactionsStatusResponse);

    void onPayAtPumpFailed(String errorTitle, String errorSubheader);
}
