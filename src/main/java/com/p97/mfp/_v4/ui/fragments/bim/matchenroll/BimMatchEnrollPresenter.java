/*
 * Sends the match-enrollment parameters to the BIM API and hands the outcome to the navigation
 * logic. makeRequest shows a progress dialog, runs the call on an I/O thread and delivers results
 * on the main thread. Both success and failure hide the dialog first.
 */
package com.p97.mfp._v4.ui.fragments.bim.matchenroll;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMPresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.bim.BimBaseResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class BimMatchEnrollPresenter extends BaseBIMPresenter<BimMatchEnrollMvpView> {

    void makeRequest(final Map<String, String> parameters) {
        getMVPView().showProgressDialog();
        new ServicesFactory().createNonstaticBIMApiService(true).match(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<BimBaseResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the subscription in compositeDisposable alongside the presenter's
                        // other subscriptions, so it can be disposed together with them.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<BimBaseResponse> baseBimResponseRequestResult) {
                        getMVPView().hideProgressDialog();
                        // bimNavigationManager decides the next screen or message from the
                        // response body; this presenter does not inspect it.
                        bimNavigationManager.handleBaseBimResponse(baseBimResponseRequestResult.response, getMVPView());
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgressDialog();
                        getMVPView().showUnknownErrorMessage();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
