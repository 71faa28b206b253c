/*
 * Sends the CDW notice amounts to the BIM API and routes the reply. makeRequest shows a progress
 * dialog, runs the cdwNotice call on an IO thread, and handles the result on the main thread. On
 * success the dialog is hidden and the response is passed to bimNavigationManager; on any error
 * the dialog is hidden and a generic error message is shown.
 */
package com.p97.mfp._v4.ui.fragments.bim.cdwnotice;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMPresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.bim.BimBaseResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class BIMCDWNoticePresenter
        extends BaseBIMPresenter<BIMCDWNoticeMvpView>
{

    protected void makeRequest(Map<String, String> params) {
        getMVPView().showProgressDialog();

        new ServicesFactory()
                .createNonstaticBIMApiService(true)
                .cdwNotice(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<BimBaseResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription to the shared compositeDisposable lets whoever
                        // clears that container cancel this in-flight request.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<BimBaseResponse> response) {
                        getMVPView().hideProgressDialog();
                        // Only the inner response is passed on; the wrapping RequestResult is not
                        // otherwise inspected here.
                        bimNavigationManager.handleBaseBimResponse(response.response, getMVPView());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each outcome hides the dialog opened at the start, so the view never
                        // stays stuck showing progress.
                        getMVPView().hideProgressDialog();
                        getMVPView().showUnknownErrorMessage();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


}
