/*
 * Sends the user's acceptance of the Ford cohort-one terms and turns the reply into one of two
 * view calls. The request runs on the IO scheduler and is observed on the main thread, so
 * showError and showDirectPayBIM are called on the UI thread.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.FordConsentCohortOneRequest;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

class ConnectFordCreditPresenter extends BasePresenter<ConnectFordCreditView> {

    public ConnectFordCreditPresenter() { }

    void bimAuditCohortOneAccept() {
        // true marks acceptance; FordDeclineTermsConditionsPresenter sends the same request with
        // false.
        FordConsentCohortOneRequest fordConsentCohortOneRequest = new FordConsentCohortOneRequest(true);
        new ServicesFactory().createBaseAuthorizedApiService().auditTermsConsentCohortOne(fordConsentCohortOneRequest)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription with the base presenter through
                        // addDisposable.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(EmptyRequestResult emptyRequestResult) {
                        // A reply counts as a failure only when success is false and the error has
                        // a non-empty key. A null reply, or success false with no error or key,
                        // still goes on to BIM: for example, success false with error.key "" calls
                        // showDirectPayBIM.
                        if (emptyRequestResult != null && !emptyRequestResult.success && (emptyRequestResult.error != null) && (!TextUtils.isEmpty(emptyRequestResult.error.key))) {
                            String error = Application.getLocalizedString(emptyRequestResult.error.key);
                            getMVPView().showError(error);
                        } else {
                            getMVPView().showDirectPayBIM();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure gets a generic connection message instead of
                        // anything taken from the exception.
                        String error = Application.getLocalizedString("common_connection_to_server_problem");
                        getMVPView().showError(error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
