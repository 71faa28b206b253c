/*
 * Sends the pay-at-pump request through the given processor and then polls the transaction status
 * until a final state arrives. Each status response resubscribes by calling loadTransactionsStatus
 * again, so polling is a chain of single requests rather than a timer. Any non-success result,
 * null status or error simply re-polls. A known final status goes to onPayAtPumpDone. A third
 * NotFound goes to onPayAtPumpFailed, and an unknown status stops the chain silently. Every
 * subscription is registered with the presenter's disposables, so detaching can end the chain.
 */
package com.p97.mfp._v4.ui.fragments.purchaseprogress;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.paymentprocessors.PaymentProcessor;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.PayAtPumpResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.TransactionsStatusResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PurchaseProgressPresenter extends BasePresenter<PurchaseProgressMvpView> {

    /**
     * Counts NotFound replies for the life of this presenter; it is never reset, so the count
     * carries across transactions polled by the same instance.
     */
    private int statusNotFoundTimes = 0;

    @Override
    public void attachView(PurchaseProgressMvpView mvpView) {
        super.attachView(mvpView);
    }

    /**
     * The processor does the request itself. Results are forwarded only while a view is attached,
     * so a late reply after detach is dropped.
     */
    public void loadPayAtPump(PaymentProcessor paymentProcessor) {
        paymentProcessor.executePayAtPumpRequest(new PaymentProcessor.PayAtPumpResultListener() {
            @Override
            public void onPayAtPumpDone(PayAtPumpResponse payAtPumpResponse) {
                PurchaseProgressMvpView mvpView = getMVPView();
                if (mvpView != null) {
                    Log.i("status","onPayAtPumpDone" + payAtPumpResponse.transactionId);
                    // Polling starts before the view is told about the response, so the first
                    // status request is already under way when the pump code appears.
                    loadTransactionsStatus(payAtPumpResponse.transactionId, payAtPumpResponse);
                    mvpView.onPayAtPumpRequestDone(payAtPumpResponse);
                }
            }

            @Override
            public void onPayAtPumpFailed(String errorTitle, String errorSubtitle) {
                if (getMVPView() != null) {
                    getMVPView().onPayAtPumpFailed(errorTitle, errorSubtitle);
                }
            }
        }, compositeDisposable);
    }

    /**
     * Requests the status once on an IO thread and handles the reply on the main thread. Each
     * branch that continues calls this method again right away, with no delay in this code.
     */
    public void loadTransactionsStatus(final String transactionId, final PayAtPumpResponse payAtPumpResponse) {
        new ServicesFactory().createBaseAuthorizedApiService()
                .getTransactionsStatus(transactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<TransactionsStatusResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering each new subscription lets the presenter dispose the whole
                        // polling chain along with its other work.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<TransactionsStatusResponse> response) {
                        Log.i("status","Status:" + (response.response != null ? response.response.status : null));
                        if(response.success) {
                            if (response.response != null && response.response.status != null) {
                                switch (response.response.status) {
                                    // The transaction has not started yet, so polling continues
                                    // without updating the view.
                                    case "New":
                                        loadTransactionsStatus(transactionId,payAtPumpResponse );
                                        break;

                                    // The view is notified on every such poll, and it ignores
                                    // repeats through isFuelingBegin.
                                    case "BeginFueling":
                                    case "Processing":
                                        getMVPView().onBeginFueling();
                                        loadTransactionsStatus(transactionId,payAtPumpResponse );
                                        break;

                                    // Both failure statuses and Finished end polling through
                                    // onPayAtPumpDone; the view does not tell them apart.
                                    case "Cancelled":
                                    case "Failed":
                                    case "AuthFailed":
                                    case "Timeout":
                                    case "ConnectivityIssue":
                                    case "VelocityTrigger":
                                    case "Finished":
                                        getMVPView().onPayAtPumpDone(payAtPumpResponse);
                                        break;

                                    case "NotFound":
                                        statusNotFoundTimes ++;
                                        // The first and second NotFound re-poll; for example,
                                        // replies of NotFound, NotFound, NotFound reach 3 on the
                                        // third and report the localized error instead of polling
                                        // again.
                                        if( statusNotFoundTimes == 3){
                                            getMVPView().onPayAtPumpFailed(
                                                    Application.getLocalizedString("v4_mobile_pay_error_title"),
                                                    Application.getLocalizedString("v4_mobile_pay_error_description"));
                                        }else{
                                            loadTransactionsStatus(transactionId,payAtPumpResponse );
                                        }
                                        break;
                                    // An unrecognised status neither notifies the view nor polls
                                    // again, so the chain stops here.
                                    default:
                                        break;
                                }
                            } else {
                                // A successful reply without a status is treated like a pending
                                // one and re-polled.
                                loadTransactionsStatus(transactionId,payAtPumpResponse );
                            }
                        }else{
                            loadTransactionsStatus(transactionId,payAtPumpResponse );
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors do not end polling; the chain retries at once with the
                        // same arguments.
                        loadTransactionsStatus(transactionId,payAtPumpResponse );
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
