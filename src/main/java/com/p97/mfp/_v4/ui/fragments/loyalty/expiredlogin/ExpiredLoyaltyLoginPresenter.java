/*
 * Performs a loyalty login for the expired-login screen and reports back through
 * ExpiredLoyaltyLoginMVPView. onNextBtnClicked shows progress and builds the request from the
 * credentials plus the application-wide point bank and program ids. The call runs on an IO thread,
 * and the result is delivered on the main thread. The subscription is handed to addDisposable as
 * soon as it starts.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.expiredlogin;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.fragments.loyalty.LoyaltyStateManager;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyLoginRequest;
import com.p97.opensourcesdk.network.requests.loyalty.SecurityData;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.loyaltycards.LoyaltyLoginResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ExpiredLoyaltyLoginPresenter extends BasePresenter<ExpiredLoyaltyLoginMVPView> {

    public void onNextBtnClicked(String userName, String password) {
        getMVPView().showProgress();

        SecurityData securityData = new SecurityData(userName, password);
        securityData.pointBankId = Application.getPointBankID();
        securityData.programId = Application.getProgramID();

        LoyaltyLoginRequest loginRequest = new LoyaltyLoginRequest(securityData);
        // The loyalty program id is a fixed literal, the same one the security-answer request
        // sends.
        loginRequest.loyaltyProgramId = "568f7795-7e30-4b7c-8f9a-77f65ca6a183";

        new ServicesFactory().createBaseAuthorizedApiService().loyaltyLogin(loginRequest)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<RequestResult<LoyaltyLoginResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(RequestResult<LoyaltyLoginResponse> requestResult) {

                getMVPView().hideProgress();

                // Success needs both a non-null response and the success flag. Before the view is
                // told, it also clears the user-not-found flag in the shared loyalty state.
                if(requestResult.response != null && requestResult.success){
                    LoyaltyStateManager.getInstance().isLoyaltyUserNotFound = false;
                    getMVPView().onLoginSuccess(requestResult);
                } else if (requestResult.error.key != null) {
                    getMVPView().onError(Application.getLocalizedString(requestResult.error.key));
                } else {
                    getMVPView().onError(Application.getLocalizedString("v4_internal_server_error"));
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network failure hides the progress indicator and reports the throwable's message.
                getMVPView().hideProgress();
                getMVPView().onError(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
