/*
 * Sends a forgot-user-id request for a given email and turns the single result into view calls.
 * The call runs on the io scheduler and is observed on the Android main thread, so each view
 * method runs on the UI thread. Progress is shown before the call. It is hidden on both the result
 * path and the error path, before any success or message call.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotuserid;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyForgotUserIdRequest;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ForgotUserIdPresenter extends BasePresenter<ForgotUserIdMvpView> {

    public void request(String email) {
        getMVPView().showProgress();
        // The program id is a fixed string sent with every request; only the email changes.
        LoyaltyForgotUserIdRequest request = new LoyaltyForgotUserIdRequest(email, "YOUR_LOYALTY_PROGRAM_ID");
        // A new ServicesFactory is made for each request, and the service from
        // createBaseAuthorizedApiService performs the call.
        final ServicesFactory servicesFactory = new ServicesFactory();
        servicesFactory.createBaseAuthorizedApiService().loyaltyForgotUserId(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stores the subscription in the presenter's compositeDisposable.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(EmptyRequestResult loyaltyLoginResponse) {
                        getMVPView().hideProgress();

                        if (loyaltyLoginResponse.success) {
                            getMVPView().sendEmailSuccess();
                        } else {
                            // When success is false the error object is read, so it must be
                            // present. A null or empty key falls back to partnerApiMessage as
                            // sent; otherwise the key is looked up with
                            // Application.getLocalizedString.
                            if (TextUtils.isEmpty(loyaltyLoginResponse.error.key)) {
                                getMVPView().showMessage(loyaltyLoginResponse.error.partnerApiMessage);
                            } else {
                                getMVPView().showMessage(Application.getLocalizedString(loyaltyLoginResponse.error.key));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the call ends here and shows one generic connection
                        // message instead of the error's details.
                        getMVPView().hideProgress();
                        // Resolved through Application.getLocalizedString
                        // like server keys.
                        getMVPView().showMessage(Application.getLocalizedString("v4_common_connection_to_server_problem"));
                    }

                    // Nothing runs on completion; all the work happens in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }


}
