/*
 * Sends a loyalty login request on the IO scheduler and delivers the result to the view on the
 * main thread. On success it stores the response as JSON under the testing-preferences key that
 * the fragment's enrollment step reads, then calls onLoyaltyLoginSuccess. A result whose success
 * flag is false calls onLoyaltyLoginError, and a transport failure shows a localized error message
 * instead. Each subscription is added to the base presenter's compositeDisposable.
 */
package com.p97.mfp._v4.ui.fragments.payment.checkpaymentsaccountexist;

import com.google.gson.Gson;
import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.preferences.LoyaltyTestingPreferences_;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyLoginRequest;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyProfileRequest;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.loyaltycards.LoyaltyLoginResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

class CheckPaymentsAccountExistPresenter extends BasePresenter<CheckPaymentsAccountExistMVPView>  {


    void loyaltyLogin(LoyaltyLoginRequest loyaltyLoginRequest) {
        new ServicesFactory().createBaseAuthorizedApiService().loyaltyLogin(loyaltyLoginRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<LoyaltyLoginResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is added to the base presenter's composite, so the
                        // request can be disposed together with the presenter's other
                        // subscriptions.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<LoyaltyLoginResponse> response) {

                        Log.v("TAG", "loyaltyLogin success" + response.success);

                        // The response's success flag, not the HTTP outcome, chooses between the
                        // two login callbacks.
                        if (response.success) {

                            Log.v("TAG", "writing response" + response.response.toString());

                            //store the loyalty login response
                            final String json = new Gson().toJson(response.response);
                            // This write must come before onLoyaltyLoginSuccess, because the
                            // fragment's enrollment step reads this same key back and parses it.
                            LoyaltyTestingPreferences_.LoyaltyTestingPreferencesEditor_ editor = Application.getInstance().getLoyaltyTestingPreferences().edit();
                            editor.loyaltyLoginResponseJson().put(json);
                            editor.apply();

                            LoyaltyProfileRequest loyaltyProfileRequest;
                            loyaltyProfileRequest =
                                    new LoyaltyProfileRequest(loyaltyLoginRequest.loyaltyCardId,
                                            new LoyaltyProfileRequest.SecurityData(loyaltyLoginRequest.securityData.username, loyaltyLoginRequest.securityData.password));
                            loyaltyProfileRequest.loyaltyProgramId = loyaltyLoginRequest.loyaltyProgramId;
                            loyaltyProfileRequest.loyaltyCardId = "";

                            getMVPView().onLoyaltyLoginSuccess();

                        } else {
                            getMVPView().onLoyaltyLoginError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures reach here instead of onNext, so neither login callback runs
                        // and only a generic localized message is shown.
                        getMVPView().showMessage(Application.getLocalizedString("v4_blocking_error_header"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
