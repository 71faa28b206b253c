/*
 * Sends the new-password request and reports back to the create-password view. The call runs on
 * the io scheduler with results on the main thread, and progress is hidden before success or any
 * error is shown. The result carries no payload, only a success flag and error details.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.createnewpassword;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyCreatePasswordRequest;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ForgotPassCreatePasswordPresenter extends BasePresenter<ForgotPassCreatePasswordMvpView> {

    public void createPassword(LoyaltyCreatePasswordRequest request) {
        getMVPView().showProgress();
        new ServicesFactory().createBaseAuthorizedApiService().loyaltyCreateNewPassword(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                        // Added to the inherited compositeDisposable so the call can be disposed
                        // with the presenter's other subscriptions.
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(EmptyRequestResult result) {
                        getMVPView().hideProgress();
                        if (result.success) {
                            getMVPView().createPasswordSuccess();
                        } else {
                            // Relies on error being non-null when success is false. A null or
                            // zero-length key shows the raw partner message, and otherwise the
                            // key's localized text is shown.
                            if (TextUtils.isEmpty(result.error.key)) {
                                getMVPView().showMessage(result.error.partnerApiMessage);
                            } else {
                                getMVPView().showMessage(Application.getLocalizedString(result.error.key));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Transport failures such as a lost connection land here rather than in
                        // onNext.
                        getMVPView().hideProgress();
                        // The key is looked up as a localized string, like the server-error path.
                        getMVPView().showMessage(Application.getLocalizedString("v4_common_connection_to_server_problem"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
