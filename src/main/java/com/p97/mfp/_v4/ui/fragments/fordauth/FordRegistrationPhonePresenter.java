/*
 * Saves the entered phone number in the Ford session and sends it to the user-update service,
 * reporting the outcome to the view. The call runs on the io scheduler and delivers on the main
 * thread, between showProgress and hideProgress. Success leads to userRegistered; a business error
 * or a failure leads to showError.
 */
package com.p97.mfp._v4.ui.fragments.fordauth;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.ford.FordSessionManager;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.ford.FordUpdateUserRequest;
import com.p97.opensourcesdk.network.responses.ford.FordUpdateUserResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

class FordRegistrationPhonePresenter extends BasePresenter<FordRegistrationPhoneView> {

    void onBtnNextClicked(final String phoneNumber) {
        getMVPView().showProgress();
        // Stored in the session before the request is sent, so it stays set even when the update
        // fails.
        FordSessionManager.getInstance().setPhoneNumber(phoneNumber);
        FordUpdateUserRequest request = new FordUpdateUserRequest();
        // The email is read from the session, so an earlier step must have stored it; both names
        // are sent empty.
        request.email = FordSessionManager.getInstance().getEmailAddress();
        request.phoneNumber = phoneNumber;
        request.firstName = "";
        request.lastName = "";
        ServicesFactory servicesFactory = new ServicesFactory();

        servicesFactory.createBaseAuthorizedApiService().updateFordUser(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<FordUpdateUserResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adds the subscription to the presenter's disposables.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<FordUpdateUserResponse> fordUpdateUserResponseRequestResult) {
                        getMVPView().hideProgress();

                        // A business error shows a message only when it carries a key; without one
                        // the progress hides and nothing else appears.
                        if (!hasBusinessError(errorHandler, fordUpdateUserResponseRequestResult.error)) {
                            getMVPView().userRegistered();
                        } else {
                            if (fordUpdateUserResponseRequestResult.error != null && fordUpdateUserResponseRequestResult.error.key != null) {
                                getMVPView().showError(Application.getLocalizedString(fordUpdateUserResponseRequestResult.error.key));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        // Every thrown error, not only a connectivity one, gets the same network
                        // message.
                        getMVPView().showError(Application.getLocalizedString("common_bad_network_connection"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
