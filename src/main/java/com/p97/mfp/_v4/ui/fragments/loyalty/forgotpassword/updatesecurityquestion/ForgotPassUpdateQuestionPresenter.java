/*
 * Sends a security-question update and turns the outcome into view calls. The request runs on the
 * io scheduler, and its result is observed on the main thread. Its subscription joins the base
 * presenter's compositeDisposable. Progress is shown before the call and hidden on either a result
 * or an error. A successful result ends in updateQuestionSuccess, a failed result in a message,
 * and a transport error in the connection-problem text.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.updatesecurityquestion;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyUpdateSecurityQuestionRequest;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ForgotPassUpdateQuestionPresenter extends BasePresenter<ForgotPassUpdateQuestionMvpView> {

    public void updateQuestion(LoyaltyUpdateSecurityQuestionRequest request) {
        getMVPView().showProgress();
        new ServicesFactory().createBaseAuthorizedApiService().loyaltyUpdateSecurityQuestion(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(EmptyRequestResult result) {
                        getMVPView().hideProgress();
                        if (result.success) {
                            getMVPView().updateQuestionSuccess();
                        } else if (TextUtils.isEmpty(result.error.key)) {
                            getMVPView().showMessage(result.error.partnerApiMessage);
                        } else {
                            getMVPView().showMessage(Application.getLocalizedString(result.error.key));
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
