/*
 * Drives the loyalty login screen through its MVP view: it checks typed credentials, loads the
 * loyalty program list, and turns server results into view calls. Each method raises the view's
 * progress flag, runs its network chain on the io scheduler, and delivers results on the Android
 * main thread. Every subscription is registered in the shared compositeDisposable. Login and
 * add-card both start from the program list: login uses the first program's id, and add-card
 * rewrites each program's instrument patterns. The profile check sets LoyaltyStateManager's
 * isLoyaltyUserNotFound flag, which the card details screen reads when it lays out an FIS card.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.login;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.fragments.loyalty.LoyaltyStateManager;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardTypeV5;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyLoginRequest;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyProfileRequest;
import com.p97.opensourcesdk.network.requests.loyalty.SecurityData;
import com.p97.opensourcesdk.network.responses.LoyaltyProfileResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.loyaltycards.LoyaltyLoginResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class LoyaltyLoginPresenter extends BasePresenter<LoyaltyLoginMvpView> {

    public void login(String login, String password) {
        // Both fields must be non-empty. Otherwise no request is made and the localized
        // unauthorized message is shown straight away.
        if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(password)) {
            getMVPView().updateProgress(true);
            SecurityData securityData = new SecurityData(login, password);
            // The point bank and program ids come from Application, not from the user, so every
            // login carries the app's configured ids.
            securityData.pointBankId = Application.getPointBankID();
            securityData.programId = Application.getProgramID();
            LoyaltyLoginRequest loyaltyLoginRequest = new LoyaltyLoginRequest(securityData);
            new ServicesFactory().createBaseAuthorizedApiService().getLoyaltyProgramsNew().flatMap(response -> {
                // The login targets the first program in the list, so the list needs at least one
                // entry. An exception thrown in this lambda reaches onError below, which shows the
                // connection message.
                loyaltyLoginRequest.loyaltyProgramId = response.response.get(0).loyaltyProgramId;
                return new ServicesFactory().createBaseAuthorizedApiService().loyaltyLogin(loyaltyLoginRequest);
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RequestResult<LoyaltyLoginResponse>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(@NonNull RequestResult<LoyaltyLoginResponse> loyaltyLoginRequestRequestResult) {
                            getMVPView().updateProgress(false);
                            // A non-success result is still a normal onNext, not onError. The view
                            // gets loginUnsuccess first, then a message.
                            if (loyaltyLoginRequestRequestResult.success) {
                                getMVPView().loginSuccess(loyaltyLoginRequestRequestResult.response);
                            } else {
                                getMVPView().loginUnsuccess();

                                // When there is no localization key, the partner API's raw message
                                // is shown as is. Otherwise the key is looked up as a localized
                                // string.
                                if (TextUtils.isEmpty(loyaltyLoginRequestRequestResult.error.key)) {
                                    getMVPView().showError(loyaltyLoginRequestRequestResult.error.partnerApiMessage);
                                } else {
                                    getMVPView().showError(Application.getLocalizedString(loyaltyLoginRequestRequestResult.error.key));
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Transport failures, and exceptions from the chain, all collapse into
                            // one generic connection message.
                            getMVPView().updateProgress(false);
                            getMVPView().showError(Application.getLocalizedString("v4_common_connection_to_server_problem"));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            //show error
            getMVPView().showError(Application.getLocalizedString("error_label_unauthorized"));
        }
    }

    void requestAddLoyalty() {
        getMVPView().updateProgress(true);

        new ServicesFactory().createBaseAuthorizedApiService()
                .getLoyaltyProgramsNew()
                .map(new Function<RequestResult<ArrayList<LoyaltyCardTypeV5>>, RequestResult<ArrayList<LoyaltyCardTypeV5>>>() {
                    @Override
                    public RequestResult<ArrayList<LoyaltyCardTypeV5>> apply(@NonNull RequestResult<ArrayList<LoyaltyCardTypeV5>> loyaltyCardTypeRequestResult) throws Exception {
                        ArrayList<LoyaltyCardTypeV5> updatedLoyaltyCardTypeV5List = new ArrayList<>(loyaltyCardTypeRequestResult.response.size());
                        // On a business error nothing is copied, so the response list ends up
                        // empty and onNext shows the service-unavailable message.
                        if (!hasBusinessError(errorHandler, loyaltyCardTypeRequestResult.error)) {
                            for (LoyaltyCardTypeV5 loyaltyCardTypeV5 : loyaltyCardTypeRequestResult.response) {
                                for (LoyaltyCardTypeV5.InstrumentInfoType instrumentInfoType : loyaltyCardTypeV5.instrumentInfo) {
                                    // strip the surrounding slashes and allow any trailing text
                                    instrumentInfoType.pattern = instrumentInfoType.pattern.replaceAll("/([^/]*)/", "$1");
                                    instrumentInfoType.pattern += ".*$";
                                }
                                updatedLoyaltyCardTypeV5List.add(loyaltyCardTypeV5);
                            }
                        }
                        // The response list is cleared and refilled in place, so the same
                        // RequestResult object goes on down the chain.
                        loyaltyCardTypeRequestResult.response.clear();
                        loyaltyCardTypeRequestResult.response.addAll(updatedLoyaltyCardTypeV5List);
                        return loyaltyCardTypeRequestResult;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<ArrayList<LoyaltyCardTypeV5>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull RequestResult<ArrayList<LoyaltyCardTypeV5>> requestResult) {
                        getMVPView().updateProgress(false);
                        Log.debug("securityQuestions resp");

                        boolean hasError = !requestResult.success;
                        // A success flag alone is not enough: a null or empty program list is also
                        // reported as the service being unavailable.
                        if (!hasError && requestResult.response != null && !requestResult.response.isEmpty()) {
                            getMVPView().showAddLoyalty(requestResult.response);
                        } else {
                            getMVPView().showError(Application.getLocalizedString("v4_loyalty_service_unavailable"));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getMVPView().updateProgress(false);
                        Log.error("securityQuestions resp err" + e.getMessage());
                        getMVPView().showError(Application.getLocalizedString("v4_common_connection_to_server_problem"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void checkLoyaltyProfile(LoyaltyProfileRequest request) {
        getMVPView().updateProgress(true);
        new ServicesFactory().createBaseAuthorizedApiService()
                .loyaltyProfile(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<LoyaltyProfileResponse>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull RequestResult<LoyaltyProfileResponse> response) {

                        Log.v("TAG", "loyaltyProfile" + response.success);
                        // On success the progress indicator is left on here; only the failure
                        // paths turn it off.
                        if (response.success) {
                            LoyaltyStateManager.getInstance().isLoyaltyUserNotFound = false;
                            getMVPView().loyaltyProfileSuccess();
                        } else if ("error_loyalty_get_profile_account_not_found".equalsIgnoreCase(response.error.key)) {
                            LoyaltyStateManager.getInstance().isLoyaltyUserNotFound = true;
                            getMVPView().updateProgress(false);
                        } else {
                            getMVPView().updateProgress(false);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getMVPView().updateProgress(false);
                        getMVPView().showError(Application.getLocalizedString("internal_server_error"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
