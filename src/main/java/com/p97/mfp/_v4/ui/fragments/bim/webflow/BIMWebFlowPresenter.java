/*
 * Asks the BIM service for the current status and routes the answer for the web-flow screen.
 * tryGetBimStatus shows a progress dialog, runs the call on the io scheduler and tracks the
 * subscription in compositeDisposable. On the main thread it hides the dialog before acting. Each
 * call starts a new request, so two triggers close together, such as a page error and an Exit
 * message, make two requests.
 */
package com.p97.mfp._v4.ui.fragments.bim.webflow;

import com.p97.mfp._v4.ui.fragments.bim.BIMNavigationManager;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMPresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.bim.BimBaseResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BIMWebFlowPresenter extends BaseBIMPresenter<BIMWebFlowView> {


    void tryGetBimStatus() {
        getMVPView().showProgressDialog();
        Observable<RequestResult<BimBaseResponse>> observable = new ServicesFactory().createNonstaticBIMApiService(true).bimStatus();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<BimBaseResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<BimBaseResponse> baseResponse) {
                        getMVPView().hideProgressDialog();
                        // action code 1120 requires authenticating again
                        if (baseResponse.response.actionCode == 1120) {
                            getMVPView().getBimActivity().repeatAuth();
                        } else {
                            // This path reaches the navigation manager through getInstance,
                            // whereas the enrollment presenter uses its inherited field.
                            BIMNavigationManager.getInstance().handleBaseBimResponse(baseResponse.response, getMVPView());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgressDialog();
                        // A failed status call uses the closing variant of the error message.
                        getMVPView().showUnknownErrorMessageAndClose();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
