/*
 * Loads purchase details for a transaction id and reports the outcome to the view. loadReceipt
 * puts the view into a busy state and runs the request on an IO thread. It delivers the result on
 * the main thread and then clears the busy state after a success result, an error result or a
 * thrown error. The subscription is handed to the base presenter through addDisposable.
 */
package com.p97.mfp._v4.ui.fragments.genericpaymettesting.receipt;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.purchase.GetPurchaseDetailsResponseV4;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ReceiptTestingPresenter extends BasePresenter<ReceiptTestingMVPView> {

    public void loadReceipt(String transactionId) {
        // Busy state is set before the call, so onNext and onError each have to undo it;
        // onComplete does nothing.
        getMVPView().updateProgress(true);
        getMVPView().updateRefreshButton(false);
        new ServicesFactory().createBaseAuthorizedApiService().getPurchaseDetailsV4(transactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<GetPurchaseDetailsResponseV4>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<GetPurchaseDetailsResponseV4> result) {
                        if (result.success) {
                            getMVPView().showReceipt(result.response);
                        } else {
                            // A non-empty error key is turned into localized text through
                            // Application; otherwise the raw partnerApiMessage is shown.
                            if (!TextUtils.isEmpty(result.error.key)) {
                                getMVPView().showError(Application.getLocalizedString(result.error.key));
                            } else {
                                getMVPView().showError(result.error.partnerApiMessage);
                            }
                        }
                        getMVPView().updateProgress(false);
                        getMVPView().updateRefreshButton(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors raised by the request stream arrive here instead of onNext, and
                        // the exception message is shown without localisation.
                        getMVPView().showError(e.getMessage());
                        getMVPView().updateProgress(false);
                        getMVPView().updateRefreshButton(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
