/*
 * Sends the check-questions answers to the BIM API and hands the result to the shared navigation
 * manager. makeRequest picks the dynamic check endpoint for form type 104 and the plain check
 * endpoint otherwise; both run the call on an IO thread, deliver on the main thread and add their
 * subscriptions to the base presenter's compositeDisposable. A plain check that answers with
 * redirect bankcontinue is retried once with the same request after a five-second wait.
 */
package com.p97.mfp._v4.ui.fragments.bim.checkquestions;

import android.os.CountDownTimer;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMPresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.BimCheckRequest;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.bim.BimBankDynamicFormResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class BIMCheckQuestionsPresenter extends BaseBIMPresenter<BIMCheckQuestionsMvpView> {

    /**
     * Called by the fragment only after checkRequestParams has passed.
     */
    void makeRequest(int formType, Map<String, String> params) {
        // Form type 104 sends the radio choice map to checkBankDynamic; any other value goes to
        // checkBank.
        if (formType == 104) {
            getMVPView().showProgressDialog();
            final BimCheckRequest checkDynamicRequest = new BimCheckRequest(params);
            new ServicesFactory().createNonstaticBIMApiService(true)
                    .checkBankDynamic(checkDynamicRequest)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RequestResult<BimBankDynamicFormResponse>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(RequestResult<BimBankDynamicFormResponse> result) {
                            // The response goes straight to the navigation manager with no
                            // redirect check.
                            bimNavigationManager.handleBaseBimResponse(result.response, getMVPView());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any network or mapping failure ends with the dialog hidden and a
                            // generic error message.
                            getMVPView().hideProgressDialog();
                            getMVPView().showUnknownErrorMessage();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        } else {
            // Kept final so the delayed retry below can resend this same request object.
            final BimCheckRequest checkRequest = new BimCheckRequest(params);
            getMVPView().showProgressDialog();
            new ServicesFactory().createNonstaticBIMApiService(true).checkBank(checkRequest)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RequestResult<BimBankDynamicFormResponse>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(RequestResult<BimBankDynamicFormResponse> result) {
                            // The dialog is hidden first and shown again only if a retry is
                            // scheduled.
                            getMVPView().hideProgressDialog();
                            final BimBankDynamicFormResponse response = result.response;

                            // Calling equalsIgnoreCase on the literal tolerates a null redirect,
                            // which falls through to the navigation manager.
                            if ("bankcontinue".equalsIgnoreCase(response.redirect)) {
                                getMVPView().showProgressDialog();
                                // Counts down 5000 ms with a 1 ms tick that does nothing, so
                                // onFinish is the only effect; the timer is created on the main
                                // thread, so onFinish runs there too.
                                new CountDownTimer(5000, 1) {

                                    public void onTick(long millisUntilFinished) {
                                    }

                                    public void onFinish() {
                                        // The retry is sent once; its response goes to the
                                        // navigation manager even if it again says bankcontinue.
                                        new ServicesFactory().createNonstaticBIMApiService(true).checkBank(checkRequest)
                                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Observer<RequestResult<BimBankDynamicFormResponse>>() {
                                                    @Override
                                                    public void onSubscribe(Disposable d) {
                                                        // Tracked in the same compositeDisposable as the
                                                        // first call.
                                                        compositeDisposable.add(d);
                                                    }

                                                    @Override
                                                    public void onNext(RequestResult<BimBankDynamicFormResponse> result) {
                                                        getMVPView().hideProgressDialog();
                                                        bimNavigationManager.handleBaseBimResponse(result.response, getMVPView());

                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        // A failed retry ends the same way as a failed first
                                                        // call.
                                                        getMVPView().hideProgressDialog();
                                                        getMVPView().showUnknownErrorMessage();
                                                    }

                                                    @Override
                                                    public void onComplete() {
                                                    }
                                                });
                                    }
                                }.start();

                            } else {
                                bimNavigationManager.handleBaseBimResponse(response, getMVPView());
                            }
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

}
