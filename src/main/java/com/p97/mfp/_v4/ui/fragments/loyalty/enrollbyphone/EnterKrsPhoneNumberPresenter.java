/*
 * Sends the entered phone number to the authorized API's registered-by-phone check and turns the
 * result into calls on EnterKrsPhoneNumberView. The request runs on the io scheduler and its
 * result is delivered on the Android main thread, so the view methods run on the UI thread. A
 * successful lookup moves on with the returned card number. A specific lookup-error key, with the
 * all-town enrollment feature enabled, opens new-account registration. Any other error key is
 * shown as a localized message.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.enrollbyphone;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.CheckRegisteredByPhoneData;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.loyaltycards.CheckRegisteredByPhoneResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

class EnterKrsPhoneNumberPresenter extends BasePresenter<EnterKrsPhoneNumberView> {
    public void onNextStageClicked(String phoneNumber) {
        // Progress shown here is hidden in both onNext and onError; onComplete does not touch it.
        getMVPView().showProgress();
        new ServicesFactory().createBaseAuthorizedApiService().
                checkRegisteredByPhoneNumber(new CheckRegisteredByPhoneData(phoneNumber)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<RequestResult<CheckRegisteredByPhoneResponse>>(){

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is registered with the base presenter so that it can be
                        // disposed of later.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<CheckRegisteredByPhoneResponse> result) {
                        getMVPView().hideProgress();
                        if (result.success) {
                            getMVPView().showEnrollSecondStage(result.response.getCardNumber());
                        } else {
                            // Both conditions must hold: the feature flag is on, and the error key
                            // matches "krs_reward_card_phone_number_lookup_error" ignoring case.
                            // Otherwise the error key itself is used as the localization key.
                            if (Application.getFeaturePreferences().featureAllTownKrsEnrollment().get()
                                    && result.error.key != null && result.error.key.equalsIgnoreCase("krs_reward_card_phone_number_lookup_error")) {
                                getMVPView().showNewAccountRegistration();
                            } else {
                                getMVPView().showMessage(Application.getLocalizedString(result.error.key));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        // Any transport or parsing failure shows the same generic connection
                        // message.
                        getMVPView().showMessage(Application.getLocalizedString("common_connection_to_server_problem"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
