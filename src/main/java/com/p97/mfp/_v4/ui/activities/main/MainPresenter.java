/*
 * Connects the main screen's view (MainMvpView) to backend calls made through ServicesFactory, and
 * writes results to the view or to shared managers such as PreferredPaymentManager,
 * LoyaltyStateManager and FordSessionManager. Each request runs on the io scheduler, and its
 * observer gets results on the Android main thread. Most subscriptions are held through the base
 * presenter's addDisposable or compositeDisposable; user-entry lookups use their own container.
 * Several flows chain calls: loyaltyLogin leads to loyaltyProfile, getInterstitialOffers to
 * getZones and then getZonedInterstitialOffers, and getFuelingStatus calls itself again while a
 * transaction is still pending.
 */
package com.p97.mfp._v4.ui.activities.main;

import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.p97.mfp.Application;
import com.p97.mfp._data.DataManager;
import com.p97.mfp._data.local.model.KrsCardHolderInfo;
import com.p97.mfp._v4.ui.activities.pin.PinActivity;
import com.p97.mfp._v4.ui.adapters.wallets.FundingSourceAdapter;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.fragments.loyalty.LoyaltyStateManager;
import com.p97.mfp.accessmanager.PinManager;
import com.p97.mfp.azure.AzureSessionManager;
import com.p97.mfp.encription.EncryptionUtils;
import com.p97.mfp.internationalization.DateTimeFormatUtils;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.payments.PreferredPaymentManager;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.mfp.preferences.LoyaltyTestingPreferences_;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.mfp.preferences.UserProfilePreferences_;
import com.p97.mfp.ui.adapters.holders.WalletCardHolder;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardData;
import com.p97.opensourcesdk.bussinessobject.SecurityData;
import com.p97.opensourcesdk.ford.FordSessionManager;
import com.p97.opensourcesdk.network.requests.UpdatePreferredPaymentRequest;
import com.p97.opensourcesdk.network.requests.UpdateUserInterstitialDataRequest;
import com.p97.opensourcesdk.network.requests.V5UnregisterWalletRequest;
import com.p97.opensourcesdk.network.requests.ZonedOfferRequest;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyLoginRequest;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyProfileRequest;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;
import com.p97.opensourcesdk.network.responses.FisCardInfo;
import com.p97.opensourcesdk.network.responses.GiftCard.AvailableBalanceResponse;
import com.p97.opensourcesdk.network.responses.InterstitialZonesResponse;
import com.p97.opensourcesdk.network.responses.LoyaltyProfileResponse;
import com.p97.opensourcesdk.network.responses.PayAtPumpResponse;
import com.p97.opensourcesdk.network.responses.PreferredPaymentResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.TransactionsStatusResponse;
import com.p97.opensourcesdk.network.responses.UserInputResponse;
import com.p97.opensourcesdk.network.responses.ZonedOfferResponse;
import com.p97.opensourcesdk.network.responses.ford.FordRefreshTokenResponse;
import com.p97.opensourcesdk.network.responses.fleetcard.FleetcardPromptsResponse;
import com.p97.opensourcesdk.network.responses.loyaltycards.LoyaltyLoginResponse;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter extends BasePresenter<MainMvpView> {

    /**
     * Used as the log tag by several error and status logs below.
     */
    public static final String TAG = MainPresenter.class.getSimpleName();
    /**
     * Kept apart from the base presenter's container so that hasPhoneNumber can cancel only its
     * own earlier request without disposing any other call; detachView clears it as well.
     */
    private CompositeDisposable getUserEntriesCompositeDisposable = new CompositeDisposable();

    FeaturePreferences_ featurePreferences = new FeaturePreferences_(Application.getInstance());

    /**
     * Both managers are fetched once, when the presenter is built; azureSessionManager only gates
     * the PIN handling in onReady, while the other methods ask Application for the manager on each
     * call.
     */
    PinManager pinManager = DataManager.getInstance().getPinManager();
    AzureSessionManager azureSessionManager = Application.getInstance().getAzureManager();

    /**
     * Its userId is read by getInterstitialOffers and updateUserInterstitialData, and both treat
     * an empty value as having no user id.
     */
    UserProfilePreferences_ userProfilePreferences = new UserProfilePreferences_(Application.getInstance());


    /**
     * Registers the token-refresh callback before asking FordSessionManager to refresh, so a
     * refresh started by that call has a handler to run.
     */
    public void onReady() {
        // A Ford session's token is refreshed when it is close to expiry.
        setFordRefreshCallback();
        FordSessionManager.getInstance().refreshTokenIfNeeded();
        // Each PIN status is handled only while the user is logged in. For example, RESET opens
        // the PIN screen in UPDATE_PIN mode and LOCKED forces a new login; any status not listed
        // in the switch does nothing.
        pinManager.subscribe(compositeDisposable, status -> {
            if (azureSessionManager.isLogin()) {
                switch (status) {
                    case UNSET:
                        getMVPView().showPinCode(PinActivity.Mode.CREATE_PIN);
                        break;
                    case RESET:
                        getMVPView().showPinCode(PinActivity.Mode.UPDATE_PIN);
                        break;
                    case LOCKED:
                        getMVPView().forceRelogin();
                        break;
                }
            }
        });
    }

    boolean isPinExpired(Wallet wallet){
        return pinManager.isPinSessionExpired();
    }


    /**
     * Uses clear rather than dispose, which keeps the container usable, so a later hasPhoneNumber
     * call can still add its subscription.
     */
    @Override
    public void detachView() {
        super.detachView();
        getUserEntriesCompositeDisposable.clear();
    }

    /**
     * Builds the loyalty card request from the stored holder info: the card number identifies the
     * card, and the decrypted PIN code together with the last name forms the SecurityData. Only a
     * successful result updates the view with the balance; failed results and stream errors are
     * ignored.
     */
    public void updateKrsPoints() {

        // With no stored holder info there is nothing to send, so the method returns before any
        // request is made.
        if (DataManager.getInstance().getKrsHolderInfo() == null)
            return;

        KrsCardHolderInfo krsCardHolderInfo = DataManager.getInstance().getKrsHolderInfo();
        // The stored PIN code is encrypted, so it is decrypted here before it goes into
        // SecurityData.
        String pincode = new EncryptionUtils(Application.getInstance()).decryptWithoutException(krsCardHolderInfo.getPinCode());
        LoyaltyCardData loyaltyCardData = new LoyaltyCardData(krsCardHolderInfo.getCardNumber(),
                new SecurityData(pincode, krsCardHolderInfo.getLastName()));

        new ServicesFactory().createBaseAuthorizedApiService().postFisCardInfo(loyaltyCardData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<FisCardInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<FisCardInfo> requestResult) {
                        if (requestResult.success) {
                            getMVPView().onKrsPointsUpdated(requestResult.response.getBalance());
                        }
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
     * Sends the same card-info request as the overload above, but with credentials the caller
     * supplies. A successful result passes the balance to the view, and stream errors are only
     * logged.
     */
    public void updateKrsPoints(String userName, SecurityData securityData) {

        LoyaltyCardData cardData = new LoyaltyCardData(userName, securityData);

        new ServicesFactory().createBaseAuthorizedApiService().postFisCardInfo(cardData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<FisCardInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<FisCardInfo> requestResult) {
                        if (requestResult.success) {
                            getMVPView().onKrsPointsUpdated(requestResult.response.getBalance());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * First step of the loyalty chain: a successful login stores the response and then requests
     * the profile, which later delivers the points balance.
     */
    void loyaltyLogin(LoyaltyLoginRequest loyaltyLoginRequest){
        // Replaces securityData with a new loyalty-request SecurityData that carries the same
        // username and password before the request is sent.
        loyaltyLoginRequest.securityData = new com.p97.opensourcesdk.network.requests.loyalty.SecurityData(loyaltyLoginRequest.securityData.username, loyaltyLoginRequest.securityData.password);
        new ServicesFactory().createBaseAuthorizedApiService().loyaltyLogin(loyaltyLoginRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<LoyaltyLoginResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<LoyaltyLoginResponse> requestResult) {
                        Log.v("TAG","loyaltyLogin success" + requestResult.success);
                        if (requestResult.success){
                            Log.v("TAG","writing reesponse"
                                    + requestResult.response.toString());
                            // The whole login response is serialized with Gson and stored under
                            // loyaltyLoginResponseJson in the loyalty testing preferences.
                            String responseString = new Gson().toJson(requestResult.response);
                            LoyaltyTestingPreferences_.LoyaltyTestingPreferencesEditor_ editor = (LoyaltyTestingPreferences_.LoyaltyTestingPreferencesEditor_) Application.getInstance()
                                    .getLoyaltyTestingPreferences().edit();
                            editor.loyaltyLoginResponseJson().put(responseString).apply();

                            // The profile request ends up with an empty card id, the login's
                            // program id, and the username and password copied from the login
                            // request.
                            LoyaltyProfileRequest profileRequest = new LoyaltyProfileRequest(loyaltyLoginRequest.loyaltyCardId, new LoyaltyProfileRequest.SecurityData(loyaltyLoginRequest.securityData.username, loyaltyLoginRequest.securityData.password));
                            profileRequest.loyaltyProgramId = loyaltyLoginRequest.loyaltyProgramId;
                            profileRequest.loyaltyCardId = "";
                            // The password string was already copied into profileRequest, and Java
                            // strings are immutable, so clearing the field here leaves the profile
                            // request's password as it was.
                            loyaltyLoginRequest.securityData.password = "";
                            loyaltyProfile(profileRequest);

                        } else {
                            // An unsuccessful login result and a stream error (below) both show
                            // the same blocking error header with an empty body.
                            getMVPView().showErrorMessage(Application.getLocalizedString("v4_blocking_error_header"), "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().showErrorMessage(Application.getLocalizedString("v4_blocking_error_header"), "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Tells the view that loading has started before the request is sent. A success resets the
     * not-found flag and shows the balance; a failure changes state only for the account-not-found
     * key.
     */
    void loyaltyProfile(LoyaltyProfileRequest loyaltyProfileRequest){
        getMVPView().onStartLoadingLoyaltyPoints();
        new ServicesFactory().createBaseAuthorizedApiService().loyaltyProfile(loyaltyProfileRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<LoyaltyProfileResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<LoyaltyProfileResponse> requestResult) {
                        Log.v("TAG","loyaltyProfile" + requestResult.success);
                        if (requestResult.success){
                            LoyaltyStateManager.getInstance().isLoyaltyUserNotFound = false;
                            getMVPView().onKrsPointsUpdated(requestResult.response.getBalance());
                        } else {
                            String errorKey = requestResult.error.key;
                            // The key is compared ignoring case. A failure with any other key
                            // leaves isLoyaltyUserNotFound and the view unchanged.
                            if ("error_loyalty_get_profile_account_not_found".equalsIgnoreCase(errorKey)){
                                LoyaltyStateManager.getInstance().isLoyaltyUserNotFound = true;
                                getMVPView().onLoyaltyProfileNotFound();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error shows the generic internal server error message, unlike
                        // the login step, which shows the blocking error header.
                        getMVPView().showErrorMessage(
                                Application.getLocalizedString("internal_server_error"),
                                "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Goes ahead when a user id is stored or when nobody is logged in. A logged-in user with no
     * stored user id, or a null location, skips the request, and the callback is never called.
     */
    public void getInterstitialOffers(Location location, OnInterstitialOffersRequestCompleted callback) {
        if (!TextUtils.isEmpty(userProfilePreferences.userId().get()) || !Application.getInstance().getAzureManager().isLogin()) {
            if (location != null) {
                getZones(location, callback);
            }
        }
    }

    /**
     * Runs only while logged in. The local PreferredPaymentManager changes only after the server
     * reports success; for example, ("name", 12) sets source id 12 and provider "name" on success.
     */
    public void updatePreferredPayment(String providerName, int paymentSourceId) {
        if (Application.getInstance().getAzureManager().isLogin()) {
            UpdatePreferredPaymentRequest request = new UpdatePreferredPaymentRequest(providerName, paymentSourceId);
            new ServicesFactory().createBaseAuthorizedApiService().updatePreferredPayment(request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<RequestResult<EmptyRequestResult>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(RequestResult<EmptyRequestResult> requestResult) {
                            if (requestResult.success) {
                                PreferredPaymentManager.getInstance().setPaymentSourceId(paymentSourceId);
                                PreferredPaymentManager.getInstance().setProviderName(providerName);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            getMVPView().showErrorMessage(
                                    Application.getLocalizedString("error_delete_preferred_payment"),
                                    "");
                            Log.d(TAG, e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Runs only while logged in. On success the local preference is reset to source id -1 and an
     * empty provider name.
     */
    public void deletePreferredPayment() {
        if (Application.getInstance().getAzureManager().isLogin()) {
            new ServicesFactory().createBaseAuthorizedApiService().deletePreferredPayment()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<RequestResult<EmptyRequestResult>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(RequestResult<EmptyRequestResult> requestResult) {
                            if (requestResult.success) {
                                // -1 and an empty provider name are the values this class writes
                                // to mark that no preferred payment is set.
                                PreferredPaymentManager.getInstance().setPaymentSourceId(-1);
                                PreferredPaymentManager.getInstance().setProviderName("");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            getMVPView().showErrorMessage(
                                    Application.getLocalizedString("error_delete_preferred_payment"),
                                    "");
                            Log.d(TAG, e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * The server preference is copied locally only when the call succeeds and preferrenceSet is
     * true. If the server reports no preference, the local values are left as they were rather
     * than reset.
     */
    public void getPreferredPayment() {
        if (Application.getInstance().getAzureManager().isLogin()) {
            new ServicesFactory().createBaseAuthorizedApiService().getPreferredPayment()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<RequestResult<PreferredPaymentResponse>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(RequestResult<PreferredPaymentResponse> requestResult) {
                            if (requestResult.success && requestResult.response.preferrenceSet) {
                                PreferredPaymentManager.getInstance().setPaymentSourceId(requestResult.response.sourceId);
                                PreferredPaymentManager.getInstance().setProviderName(requestResult.response.providerName);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            getMVPView().showErrorMessage(
                                    Application.getLocalizedString("error_load_preferred_payment"),
                                    "");
                            Log.d(TAG, e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Picks the authorized or the unauthenticated zones endpoint by login state, then uses the
     * same observer for both.
     */
    private void getZones(Location location, OnInterstitialOffersRequestCompleted callback) {
        Observable<RequestResult<List<InterstitialZonesResponse>>> getInterstitialZonesObservable;

        if (Application.getInstance().getAzureManager().isLogin()) {
            getInterstitialZonesObservable = new ServicesFactory().createBaseAuthorizedApiService().getInterstitialZones();
        } else {
            getInterstitialZonesObservable = new ServicesFactory().createBaseNonAuthorizedApiService().getInterstitialZonesUnauthenticated();
        }

        getInterstitialZonesObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<RequestResult<List<InterstitialZonesResponse>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<List<InterstitialZonesResponse>> requestResult) {
                        // The zone map is given to the view before the offers are requested, so it
                        // is already set when the offers arrive. A result with success false stops
                        // the chain, and the callback is never called.
                        if (requestResult.success) {
                            getMVPView().setInterstitialZoneMap(requestResult.response);
                            getZonedInterstitialOffers(location, callback);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A zone request error shows the internal server error message and does
                        // not call the callback.
                        getMVPView().showErrorMessage(
                                Application.getLocalizedString("internal_server_error"),
                                "");
                        Log.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Asks for offers within a radius of 1.0 around the given location. It uses the same
     * login-based choice of endpoint as getZones.
     */
    private void getZonedInterstitialOffers(Location lastLoc, OnInterstitialOffersRequestCompleted callback) {
        ZonedOfferRequest request = new ZonedOfferRequest();
        request.latitude = lastLoc.getLatitude();
        request.longitude = lastLoc.getLongitude();
        request.radius = 1.0;

        Observable<RequestResult<ZonedOfferResponse>> getZonedOffersObservable;

        if (Application.getInstance().getAzureManager().isLogin()) {
            getZonedOffersObservable = new ServicesFactory().createBaseAuthorizedApiService().getZonedOffers(request);
        } else {
            getZonedOffersObservable = new ServicesFactory().createBaseNonAuthorizedApiService().getZonedOffersUnauthenticated(request);
        }

        getZonedOffersObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<RequestResult<ZonedOfferResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // This subscription goes straight into compositeDisposable instead of
                        // through addDisposable.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<ZonedOfferResponse> requestResult) {
                        if (requestResult.success) {

                            // A successful result with a null response skips setting offers but
                            // still reports success to the callback.
                            if (requestResult.response != null) {
                                getMVPView().setInterstitialOffers(requestResult.response.offers);
                            }

                            if (callback != null) {
                                callback.onInterstitialOffersRequestSuccess();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onInterstitialOffersRequestError(e.getLocalizedMessage());
                        }
                        Log.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stores an empty user id as null, so the request carries no user id instead of an empty
     * string. The install id comes from P97Prefs, and the authorized service is used whatever the
     * login state.
     */
    public void updateUserInterstitialData(String appId, String zoneId, String contentId, String customData, MainActivity.OnInterstitialDataUpdateCompleted callback) {
        String userId = TextUtils.isEmpty(userProfilePreferences.userId().get()) ? null : userProfilePreferences.userId().get();
        UpdateUserInterstitialDataRequest request = new UpdateUserInterstitialDataRequest(appId, userId, new P97Prefs().getInstallId(), zoneId, contentId, customData);
        new ServicesFactory().createBaseAuthorizedApiService().updateUserInterstitialData(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<RequestResult<ZonedOfferResponse.InterstitialZoneContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RequestResult<ZonedOfferResponse.InterstitialZoneContent> requestResult) {
                        // On failure the log records partnerApiMessage, while the callback
                        // receives the error key.
                        if (!requestResult.success) {
                            Log.d("Updating user interstitial data failed", requestResult.error.partnerApiMessage);
                            if (callback != null)
                                callback.onUpdateError(requestResult.error.key);
                        } else if (requestResult.response != null && requestResult.response.id != null) {
                            if (callback != null)
                                callback.onUpdateSuccess(requestResult.response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("Updating user interstitial data failed", e.getLocalizedMessage());
                        if (callback != null) {
                            callback.onUpdateError(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * A null fleetCardId becomes the string "null" through String.valueOf. An onNext is treated
     * as success only when the result succeeded and carries a response.
     */
    public void getFleetPrompts(Integer fleetCardId, MainActivity.OnFleetPromptCompleted callback) {
        new ServicesFactory().createBaseAuthorizedApiService().getFleetcardPrompts(String.valueOf(fleetCardId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<RequestResult<FleetcardPromptsResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<FleetcardPromptsResponse> requestResult) {
                        if (!requestResult.success || requestResult.response == null) {
                            if (callback != null) {
                                // Falls back to the localized generic error text when there is no
                                // error object or it has no key; for example, success false with
                                // error null gives v4_error_label_something_wrong.
                                String key = requestResult.error != null ? requestResult.error.key : null;
                                callback.onFleetPromptError(key != null ? key : Application.getLocalizedString("v4_error_label_something_wrong"));
                            }
                            return;
                        }
                        // The prompts are set on the view before onFleetPromptSuccess is called,
                        // so the callback can rely on them being there.
                        getMVPView().setFleetPrompt(requestResult.response.prompts);
                        if (callback != null) {
                            callback.onFleetPromptSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFleetPromptError(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Registers the handler that FordSessionManager calls when a refresh is needed. An empty
     * refresh token ends the handler without any request, and the refresh goes through the
     * non-authorized service.
     */
    public void setFordRefreshCallback() {

        FordSessionManager.getInstance().setRefreshTokenCallback(() -> {

            String refreshToken = FordSessionManager.getInstance().getRefreshToken();
            if (TextUtils.isEmpty(refreshToken))
                return;

            new ServicesFactory().createBaseNonAuthorizedApiService().refreshFordToken(refreshToken)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<RequestResult<FordRefreshTokenResponse>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(RequestResult<FordRefreshTokenResponse> requestResult) {
                            if (requestResult.success) {

                                // If parsing fails, expiresAt stays null and nothing is saved.
                                // So the response date must match the zero-hours format for the
                                // refresh to be stored.
                                Date expiresAt = null;
                                try {
                                    // The fraction is trimmed from the expiry string before it is
                                    // parsed, and the parsed Date's epoch milliseconds are what
                                    // saveCredentials receives.
                                    expiresAt = DateTimeFormatUtils.getZeroHoursFormat(true).parse(DateTimeFormatUtils.trimFraction(requestResult.response.expiresAt));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // The access and refresh tokens must both be non-empty as well;
                                // otherwise the earlier stored credentials are kept.
                                if (expiresAt != null && !TextUtils.isEmpty(requestResult.response.accessToken) && !TextUtils.isEmpty(requestResult.response.refreshToken)) {
                                    FordSessionManager.getInstance().saveCredentials(requestResult.response.accessToken, requestResult.response.refreshToken, expiresAt.getTime());
                                    Log.d("Ford Auth", "Ford Auth token refreshed, new token expires in " + FordSessionManager.getInstance().getExpiresInSeconds());
                                }


                            } else if (requestResult.error.key != null) {
                                Log.d("Ford Auth", requestResult.error.key);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                            Log.d("Ford Auth", e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });
    }

    /**
     * Clears any earlier user-entries request before starting a new one, so only the latest
     * response can trigger the phone prompt. A null or empty entry list does nothing.
     */
    public void hasPhoneNumber() {
        getUserEntriesCompositeDisposable.clear();
        new ServicesFactory().createBaseAuthorizedApiService().getUserAllEntries()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<List<UserInputResponse>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getUserEntriesCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<List<UserInputResponse>> requestResult) {
                        if (requestResult.response != null && !requestResult.response.isEmpty())
                            checkForPhone(requestResult.response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a stream error the only effect is hiding the progress indicator.
                        getMVPView().hideProgress();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * An entry asks for a phone number when it is active, not masked, its nameKey equals exactly
     * "phone_number", and its value is null or empty. The loop stops at the first such entry, so
     * the prompt appears at most once per response.
     */
    private void checkForPhone(List<UserInputResponse> response) {
        for (UserInputResponse userInput : response) {
            if (userInput.isActive && !userInput.masked && (userInput.nameKey != null && userInput.nameKey.equals("phone_number")) && (userInput.value == null || userInput.value.isEmpty())) {
                getMVPView().showPhonePrompt();
                break;
            }
        }
    }

    /**
     * Polls the transaction: a New or Processing status sends the next request at once, so polling
     * goes on until another status arrives or a call fails. Finished may show the survey, and each
     * listed failure status shows the mobile pay error.
     */
    public void getFuelingStatus(String transactionId, PayAtPumpResponse mPayAtPumpResponse) {
        new ServicesFactory().createBaseAuthorizedApiService().getTransactionsStatus(transactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<TransactionsStatusResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);

                    }

                    @Override
                    public void onNext(RequestResult<TransactionsStatusResponse> requestResult) {
                        Log.i("status", "Status:" + (requestResult.response != null ? requestResult.response.status : null));
                        // A failed result, a null response or null status, or a status not listed
                        // below ends polling with no view change.
                        if (requestResult.success && requestResult.response != null && requestResult.response.status != null) {
                            switch (requestResult.response.status) {
                                case "New":
                                case "Processing":
                                    getFuelingStatus(transactionId, mPayAtPumpResponse);
                                    break;
                                case "Finished":
                                    getMVPView().showFordSurveyIfNeeded();
                                    break;
                                case "AuthFailed":
                                case "Cancelled":
                                case "ConnectivityIssue":
                                case "Failed":
                                case "Timeout":
                                case "VelocityTrigger":
                                    getMVPView().showErrorMessage(Application.getLocalizedString("v4_mobile_pay_error_title"), Application.getLocalizedString("v4_mobile_pay_error_description"));
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error shows the same mobile pay error as a failed transaction
                        // status and stops polling.
                        getMVPView().showErrorMessage(Application.getLocalizedString("v4_mobile_pay_error_title"), Application.getLocalizedString("v4_mobile_pay_error_description"));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The balance request is built as a V5UnregisterWalletRequest that carries only the wallet's
     * userPaymentSourceId.
     */
    public void getBalance(Wallet wallet, WalletCardHolder walletCardHolder) {
        V5UnregisterWalletRequest request = new V5UnregisterWalletRequest(wallet.userPaymentSourceId);
        new ServicesFactory().createBaseAuthorizedApiService().getBalance(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<AvailableBalanceResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<AvailableBalanceResponse> result) {
                        // The business-error check uses the base presenter's errorHandler. When it
                        // reports an error, the card's balance is blanked and the error key is
                        // shown in a snackbar.
                        if (hasBusinessError(errorHandler, result.error)) {
                            FundingSourceAdapter.setBalance(walletCardHolder, "");
                            getMVPView().showSnackbar(result.error.key);
                        } else {
                            double balance = result.response.balanceAmount;
                            // Formats with two decimal places and a dollar prefix; for example,
                            // 12.5 becomes "$12.50" and 3 becomes "$3.00".
                            String balanceString = "$" + new DecimalFormat("0.00").format(balance);
                            FundingSourceAdapter.setBalance(walletCardHolder, balanceString);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error blanks the card's balance text, so an older value does
                        // not stay visible alongside the network error.
                        FundingSourceAdapter.setBalance(walletCardHolder, "");
                        getMVPView().showSnackbar(Application.getLocalizedString("v4_common_bad_network_connection"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Wraps the session id in a one-field JSON object and sends it as a string, for example
     * {"sessionId":"abc"}. With org.json, putting a null value removes the key, so a null session
     * id sends {}. The outcome is only logged.
     */
    public void sendKountDataPostLogin(String sessionId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionId", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new ServicesFactory().createBaseAuthorizedApiService().sendKountDataPostLogin(jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EmptyRequestResult emptyRequestResult) {
                        if (emptyRequestResult.success) {
                            Log.debug("KOUNT - Post Login Success");
                        } else {
                            Log.debug("KOUNT - Post Login Failed");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.debug("KOUNT - Post Login Failed");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Callbacks for the interstitial offer chain. Success runs after the offers have been handed
     * to the view, and error receives the stream error's localized message. A result with success
     * false in either step calls neither method.
     */
    public interface OnInterstitialOffersRequestCompleted {
        void onInterstitialOffersRequestSuccess();

        void onInterstitialOffersRequestError(String message);
    }
}
