/*
 * Sends a security-question answer for a loyalty account and tells the view the outcome. request
 * shows progress and builds the request from a fixed program id, the profile id, the app's point
 * bank id, the username and the answer (passed in as password). It then subscribes on an IO thread
 * and observes on the main thread.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltySendSecurityAnswerRequest;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ForgotPassAnswerQuestionPresenter extends BasePresenter<ForgotPassAnswerQuestionMvpView> {

    public void request(String username, int profileId, String password) {
        getMVPView().showProgress();

        LoyaltySendSecurityAnswerRequest request = new LoyaltySendSecurityAnswerRequest("568f7795-7e30-4b7c-8f9a-77f65ca6a183",
                profileId,
                Application.getPointBankID(),
                username,
                password);

        new ServicesFactory().createBaseAuthorizedApiService()
                .loyaltySendSecurityAnswer(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription goes straight into compositeDisposable, while the
                        // expired-login presenter uses addDisposable instead.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(EmptyRequestResult requestResult) {
                        getMVPView().hideProgress();
                        // On success the view receives the same username and profile id that were
                        // sent.
                        if (requestResult.success) {
                            getMVPView().sendAnswerSuccess(username, profileId);
                        } else {
                            // Without an error key, the partner API's own message is shown as is;
                            // with a key, its localized text is shown.
                            if (TextUtils.isEmpty(requestResult.error.key)) {
                                getMVPView().showMessage(requestResult.error.partnerApiMessage);
                            } else {

                                getMVPView().showMessage(Application.getLocalizedString(requestResult.error.key));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        // Any transport failure shows one fixed, localized connection-problem
                        // message, not the throwable's text.
                        getMVPView().showMessage(Application.getLocalizedString("v4_common_connection_to_server_problem"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
