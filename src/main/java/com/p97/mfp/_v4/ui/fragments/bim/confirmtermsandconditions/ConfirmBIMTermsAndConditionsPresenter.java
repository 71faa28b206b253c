/*
 * Sends the user's acceptance of a BIM contract version to the server and reports the outcome to
 * the view. The start is reported synchronously; the call runs on the io scheduler and its results
 * arrive on the Android main thread.
 */
package com.p97.mfp._v4.ui.fragments.bim.confirmtermsandconditions;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.base.baseterms.BaseTermsAndConditionsPresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.bim.BimBaseResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ConfirmBIMTermsAndConditionsPresenter extends BaseTermsAndConditionsPresenter<ConfirmBIMTermsAndConditionsMvpView> {
    protected void makeRequest(String bimContractVersion) {
        getMVPView().onTermsAcceptedRequestStarted();
        new ServicesFactory().createNonstaticBIMApiService(true)
                .confirmBimTermsAndConditions(bimContractVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<BimBaseResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription to the inherited disposable set lets the
                        // presenter dispose of it together with its other requests.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<BimBaseResponse> result) {
                        // A reply that reaches onNext can still carry a business error; its key is
                        // then turned into a localized message for the view.
                        if (!hasBusinessError(errorHandler, result.error)) {
                            Log.debugFormat("Delete funding successful.");
                            getMVPView().onTermsAcceptedRequestDone();
                        } else {
                            getMVPView().onTermsAcceptedRequestFailed(Application.getLocalizedString(result.error.key));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or other stream failures get a fixed, unlocalized message
                        // instead of a server key.
                        getMVPView().onTermsAcceptedRequestFailed("Accept t&c error");
                    }

                    @Override
                    public void onComplete() {}
                });
    }
}
