/*
 * Drives step two of loyalty registration: it loads security questions for the view and submits
 * the registration, reporting progress, errors and success back through the attached view. Each
 * network call runs on the io scheduler and delivers results on the Android main thread, and every
 * subscription is added to compositeDisposable. Server failures arrive as a RequestResult with
 * success false and are shown as the partner message or as localized text looked up by error key;
 * thrown failures show one fixed connection-problem string. Among the private methods,
 * getLoyaltyCardsNew calls loyaltyLogin, which calls loyaltyProfile, each from its onNext.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.regestration;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardTypeV5;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyLoginRequest;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyProfileRequest;
import com.p97.opensourcesdk.network.requests.loyalty.SecurityData;
import com.p97.opensourcesdk.network.responses.LoyaltyProfileResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.loyaltycards.GetLoyaltyCardsResponse;
import com.p97.opensourcesdk.network.responses.loyaltycards.LoyaltyLoginResponse;
import com.p97.opensourcesdk.network.responses.loyaltycards.SecuirtyQuestionsResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class RegisterStep2Presenter extends BasePresenter<RegisterStep2MvpView> {

    /**
     * Fetches the loyalty programs first, then registers against the first one, so both calls form
     * a single chain; a failed program lookup is reported like a failed registration, and any
     * thrown failure ends in onError.
     */
    public void register(LoyaltyLoginRequest loyaltyLoginRequest) {
        // Progress is switched off in onNext or onError, whichever ends the chain.
        getMVPView().updateProgress(true);
        new ServicesFactory().createBaseAuthorizedApiService().getLoyaltyProgramsNew().
                flatMap((Function<RequestResult<ArrayList<LoyaltyCardTypeV5>>,
                        Observable<RequestResult<LoyaltyLoginResponse>>>) arrayListRequestResult -> {
                    if (!arrayListRequestResult.success) {
                        // The lookup's own server error is passed on to the view.
                        return Observable.just((RequestResult<LoyaltyLoginResponse>) (RequestResult) arrayListRequestResult);
                    }
                    // Registration goes to the first available loyalty program
                    loyaltyLoginRequest.loyaltyProgramId = (arrayListRequestResult.response.get(0).loyaltyProgramId);
                    return new ServicesFactory().createBaseAuthorizedApiService()
                            .loyaltyRegister(loyaltyLoginRequest);
                }).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<LoyaltyLoginResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Collected in compositeDisposable alongside the presenter's other
                        // subscriptions.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<LoyaltyLoginResponse> requestResult) {
                        // Progress is cleared before branching, so both the success path and the
                        // server-error path end it.
                        getMVPView().updateProgress(false);

                        if (requestResult.success) {
                            // The view gets the request that was sent, now carrying the program
                            // id, not the server's LoyaltyLoginResponse.
                            getMVPView().onRegisterSuccess(loyaltyLoginRequest);
                        } else {
                            // With a null or empty key the partnerApiMessage is shown verbatim;
                            // any other key is passed through Application.getLocalizedString and
                            // that text is shown.
                            if (TextUtils.isEmpty(requestResult.error.key)) {
                                getMVPView().showError(requestResult.error.partnerApiMessage);
                            } else {
                                getMVPView().showError(Application.getLocalizedString(requestResult.error.key));
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().updateProgress(false);
                        // Thrown failures, including network errors and exceptions from the
                        // flatMap step, get one fixed localized message.
                        getMVPView().showError(Application.getLocalizedString("v4_common_connection_to_server_problem"));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Logs in with the request's username and password, then asks for the loyalty profile. The
     * request's securityData is replaced with a new object holding only those credentials plus the
     * app-wide point bank and program ids, so the caller's request is changed too.
     */
    private void loyaltyLogin(LoyaltyLoginRequest loyaltyLoginRequest) {
        SecurityData data = new SecurityData(loyaltyLoginRequest.securityData.username
                , loyaltyLoginRequest.securityData.password);
        data.pointBankId = Application.getPointBankID();
        data.programId = Application.getProgramID();
        loyaltyLoginRequest.securityData = data;
        new ServicesFactory().createBaseAuthorizedApiService().loyaltyLogin(loyaltyLoginRequest).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<LoyaltyLoginResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<LoyaltyLoginResponse> loyaltyLoginResponseRequestResult) {
                        // The login response is not inspected; the profile request is built from
                        // the same credentials whatever the outcome.
                        LoyaltyProfileRequest request = new LoyaltyProfileRequest(loyaltyLoginRequest.loyaltyCardId, new LoyaltyProfileRequest.SecurityData(loyaltyLoginRequest.securityData.username,
                                loyaltyLoginRequest.securityData.password));
                        request.loyaltyProgramId = loyaltyLoginRequest.loyaltyProgramId;
                        // The card id given to the constructor is overwritten with an empty string
                        // before sending.
                        request.loyaltyCardId = "";
                        RegisterStep2Presenter.this.loyaltyProfile(request);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the loyalty cards and, once any result arrives, continues with loyaltyLogin for the
     * same request; the card list itself is not read.
     */
    private void getLoyaltyCardsNew(LoyaltyLoginRequest loyaltyLoginRequest) {
        new ServicesFactory().createBaseAuthorizedApiService().getLoyaltyCardsNew().
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<GetLoyaltyCardsResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<GetLoyaltyCardsResponse> requestResult) {
                        loyaltyLogin(loyaltyLoginRequest);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the profile request; its result is not passed on to the view.
     */
    private void loyaltyProfile(LoyaltyProfileRequest loyaltyCardsRequest) {
        new ServicesFactory().createBaseAuthorizedApiService().loyaltyProfile
                (loyaltyCardsRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<LoyaltyProfileResponse>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<LoyaltyProfileResponse> loyaltyProfileResponseRequestResult) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Loads the security questions, with progress shown until onNext or onError runs.
     */
    public void getQuestions() {
        getMVPView().updateProgress(true);

        new ServicesFactory().createBaseAuthorizedApiService().loyaltyGetQuestions().
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<SecuirtyQuestionsResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<SecuirtyQuestionsResponse> securuityResponse) {
                        getMVPView().updateProgress(false);

                        if (securuityResponse.success) {
                            getMVPView().showQuestions(securuityResponse.response.securityQuestions);
                        } else {
                            // On failure the view is first told that loading failed, then given
                            // the same key-or-message error text as in register.
                            getMVPView().questionsLoadError();
                            if (TextUtils.isEmpty(securuityResponse.error.key)) {
                                getMVPView().showError(securuityResponse.error.partnerApiMessage);
                            } else {
                                getMVPView().showError(Application.getLocalizedString(securuityResponse.error.key));
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().updateProgress(false);
                        // Thrown failures show the fixed connection-problem text;
                        // questionsLoadError is not called on this path.
                        getMVPView().showError(Application.getLocalizedString("v4_common_connection_to_server_problem"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
