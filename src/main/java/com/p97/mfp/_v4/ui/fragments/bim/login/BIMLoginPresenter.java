/*
 * Runs the login screen's three network requests and turns each reply into view calls. Each
 * request shows the progress dialog, runs on the io scheduler and delivers on the main thread. It
 * hides the dialog on reply or error and adds its disposable to compositeDisposable. makeRequest
 * authenticates and, once the contract is accepted, chains into tryGetBimStatus or enrollment
 * according to the operation string. registerToken picks one of two screens by the success flag.
 * Any error from a stream shows the unknown error message and closes.
 */
package com.p97.mfp._v4.ui.fragments.bim.login;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMPresenter;
import com.p97.mfp._v4.ui.fragments.bim.startenroll.BIMStartEnrollFragment;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.responses.FordRegisterTokenResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.bim.BimAuthenticateResponse;
import com.p97.opensourcesdk.network.responses.bim.BimBaseResponse;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Payload;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class BIMLoginPresenter extends BaseBIMPresenter<BIMLoginMvpView> {

    /**
     * Does no branching of its own: the status reply goes whole to bimNavigationManager, which
     * picks the next step using the view.
     */
    void tryGetBimStatus() {
        getMVPView().showProgressDialog();
        ServicesFactory serviceFactory = new ServicesFactory();

        serviceFactory.createNonstaticBIMApiService(true).bimStatus().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<BimBaseResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<BimBaseResponse> value) {
                        BimBaseResponse response = value.response;
                        getMVPView().hideProgressDialog();
                        bimNavigationManager.handleBaseBimResponse(response, getMVPView());
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgressDialog();
                        // The same generic error-and-close is used for every error the stream
                        // delivers; there is no retry.
                        getMVPView().showUnknownErrorMessageAndClose();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    void makeRequest(boolean forFord) {
        getMVPView().showProgressDialog();
        ServicesFactory serviceFactory = new ServicesFactory();
        // The auth request is sent with an empty parameter map.
        HashMap<String, String> params = new HashMap<>();
        serviceFactory.createNonstaticBIMApiService(true).bimAuth(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<BimAuthenticateResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<BimAuthenticateResponse> value) {
                        getMVPView().hideProgressDialog();
                        // An unaccepted contract takes priority: the terms screen is shown, and
                        // neither the key nor the operation is read.
                        if (!value.response.isBIMContractAccepted()) {
                            Payload payload = value.response.getPayload();
                            getMVPView().showAcceptDialog(payload);
                        } else {
                            // Stored before the operation check, so the key is set even when an
                            // unknown operation closes the screen.
                            getMVPView().setPublicKey(value.response.publicKey);
                            // Calling equalsIgnoreCase on the literal tolerates a null operation
                            // and any letter case: "STATUS" chains into tryGetBimStatus,
                            // "Register" opens enrollment, and null or any other value falls to
                            // the error branch.
                            if ("status".equalsIgnoreCase(value.response.operation)) {

                                // The dialog hidden above is shown again by tryGetBimStatus for
                                // the second request.
                                tryGetBimStatus();
                            } else if ("register".equalsIgnoreCase(value.response.operation)) {
                                getMVPView().changeFragment(new BIMStartEnrollFragment(), BIMStartEnrollFragment.TAG, false);
                            } else {
                                getMVPView().showUnknownErrorMessageAndClose();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgressDialog();
                        getMVPView().showUnknownErrorMessageAndClose();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The branch below depends on the wrapper's success flag, not on any field of the response
     * body.
     */
    void registerToken() {
        getMVPView().showProgressDialog();
        ServicesFactory serviceFactory = new ServicesFactory();

        serviceFactory.createNonstaticBIMApiService(true).registerToken().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<FordRegisterTokenResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<FordRegisterTokenResponse> value) {
                        getMVPView().hideProgressDialog();
                        // Only the true branch reads the response body; the not-added screen needs
                        // nothing from it.
                        if(value.success){
                            getMVPView().showFordExistingAccount(value.response.getAccountNumber());
                        }else {
                            getMVPView().showFordBimNotAdded();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgressDialog();
                        getMVPView().showUnknownErrorMessageAndClose();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
