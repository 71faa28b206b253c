/*
 * Emails a transaction's receipt through the authorized API and reports progress to the view.
 * shareTransaction shows loading first and runs the request on the io scheduler. It delivers the
 * result on the Android main thread, so every view call happens on the UI thread. The subscription
 * is handed to addDisposable in the base presenter.
 */
package com.p97.mfp._v4.ui.fragments.history.share;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

class TransactionSharePresenter extends BasePresenter<TransactionShareMvpView> {
    public void shareTransaction(String transactionId){
        getMVPView().showLoading();
        ServicesFactory servicesFactory = new ServicesFactory();
        servicesFactory.createBaseAuthorizedApiService().sendReceiptToEmail(transactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(EmptyRequestResult emptyRequestResult) {
                        // A response with success false is handled like a network failure, with
                        // the same error strings. On success loading is not hidden, because
                        // showSuccess closes the fragment.
                        if(emptyRequestResult.success){
                            getMVPView().showSuccess();
                        }else{
                            getMVPView().hideLoading();
                            getMVPView().showError(Application.getLocalizedString("purchases_details_button_resend"), Application.getLocalizedString("v4_passcode_label_network_error"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideLoading();
                        getMVPView().showError(Application.getLocalizedString("purchases_details_button_resend"), Application.getLocalizedString("v4_passcode_label_network_error"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
