/*
 * Runs the two network calls of the forgot-password entry step and reports their results to the
 * attached view. Each call shows progress, subscribes on the io scheduler and delivers results on
 * the Android main thread, where progress is hidden before any success or error callback.
 * Subscriptions go into the inherited compositeDisposable so they can be disposed together. Server
 * failures show the partner message when no error key is set, or else the localized text of the
 * key; transport errors show a generic connection message.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyGetSecurityQuestionRequest;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.loyaltycards.GetSecurityQuestionResponse;
import com.p97.opensourcesdk.network.responses.loyaltycards.SecuirtyQuestionsResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ForgotPassEnterIdPresenter extends BasePresenter<ForgotPassEnterIdMvpView> {

    /**
     * The email is both sent in the request and handed back to the view as the user id on success,
     * so the next step knows which account was looked up.
     */
    public void request(String email) {
        getMVPView().showProgress();
        LoyaltyGetSecurityQuestionRequest request = new LoyaltyGetSecurityQuestionRequest(email);
        // A new service factory is built for every call, and nothing is cached between requests.
        new ServicesFactory().createBaseAuthorizedApiService().loyaltyGetSecurityQuestion(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<GetSecurityQuestionResponse>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                        // Registering the disposable here lets the pending call be disposed along
                        // with the presenter's other subscriptions.
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(RequestResult<GetSecurityQuestionResponse> result) {
                        getMVPView().hideProgress();
                        if (result.success) {
                            getMVPView().sendEmailSuccess(result.response, email);
                        } else {
                            // Relies on error being non-null whenever success is false. A null or
                            // zero-length key shows the raw partner message, and any other key is
                            // looked up as localized text.
                            if (TextUtils.isEmpty(result.error.key)) {
                                getMVPView().showMessage(result.error.partnerApiMessage);
                            } else {
                                getMVPView().showMessage(Application.getLocalizedString(result.error.key));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        getMVPView().hideProgress();
                        // This passes the localized text of the key, like the other error paths.
                        getMVPView().showMessage(Application.getLocalizedString("v4_common_connection_to_server_problem"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the list of security questions, taking no input and using the same progress and
     * error handling as request.
     */
    public void getSecurityQuestions() {
        getMVPView().showProgress();
        new ServicesFactory().createBaseAuthorizedApiService().loyaltyGetQuestions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<SecuirtyQuestionsResponse>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(RequestResult<SecuirtyQuestionsResponse> result) {
                        getMVPView().hideProgress();
                        if (result.success) {
                            // No question has been chosen at this point, so the question id is
                            // passed as null and the answer id as 0.
                            getMVPView().getQuestionsSuccess(result.response, null, 0);
                        } else {
                            if (TextUtils.isEmpty(result.error.key)) {
                                getMVPView().showMessage(result.error.partnerApiMessage);
                            } else {
                                getMVPView().showMessage(Application.getLocalizedString(result.error.key));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        getMVPView().hideProgress();
                        getMVPView().showMessage(Application.getLocalizedString("v4_common_connection_to_server_problem"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
