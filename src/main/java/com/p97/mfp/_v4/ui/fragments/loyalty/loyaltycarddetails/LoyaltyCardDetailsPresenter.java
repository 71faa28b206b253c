/*
 * Runs the network and storage work of the loyalty card details screen and reports results to a
 * LoyaltyCardDetailsMvpView. Each request is built with ServicesFactory, runs on the IO scheduler
 * and is observed on the Android main thread, and its subscription is registered with the
 * presenter. The KRS holder info in the DataManager singleton decides which registration state is
 * shown and supplies the last name and pin for KRS balance requests. LoyaltyStateManager records
 * whether the last profile lookup found no account. All three balance and profile loads report
 * through onFisCardInfoRequestDone or onFisCardInfoRequestError.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.loyaltycarddetails;

import com.p97.mfp.Application;
import com.p97.mfp._data.DataManager;
import com.p97.mfp._data.local.model.KrsCardHolderInfo;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.fragments.loyalty.LoyaltyStateManager;
import com.p97.mfp.encription.EncryptionUtils;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.preferences.LoyaltyCardPincodePreferences_;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardData;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardTypeV5;
import com.p97.opensourcesdk.bussinessobject.SecurityData;
import com.p97.opensourcesdk.network.requests.EditLoyaltyCardRequestData;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyProfileRequest;
import com.p97.opensourcesdk.network.responses.EditLoyaltyCardResponse;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;
import com.p97.opensourcesdk.network.responses.FisCardInfo;
import com.p97.opensourcesdk.network.responses.LoyaltyProfileResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class LoyaltyCardDetailsPresenter extends BasePresenter<LoyaltyCardDetailsMvpView> {

    public LoyaltyCardDetailsPresenter() {
    }

    /**
     * Any non-null holder info counts as registered, even when its pin is missing; the choice uses
     * whatever DataManager holds at call time.
     */
    public void onReady() {
        KrsCardHolderInfo krsHolderInfo = DataManager.getInstance().getKrsHolderInfo();

        if (krsHolderInfo != null) {
            getMVPView().showKrsRegistered(krsHolderInfo);
        } else {
            getMVPView().showKrsUnregistered();
        }
    }

    /**
     * Asks the loyalty service to validate the card number, last name and pin together. Only a
     * verified answer stores them: the pin is encrypted before storage, and the card number and
     * last name are stored as given.
     */
    void updateLoyaltyInfo(String kryssID, String lastName, String pin) {
        EditLoyaltyCardRequestData data = new EditLoyaltyCardRequestData(kryssID, lastName, pin);

        new ServicesFactory()
                .createNonstaticLoyaltyApiService(true)
                .validateEditLoyaltyCard(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<EditLoyaltyCardResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription in compositeDisposable alongside the
                        // presenter's other requests.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<EditLoyaltyCardResponse> result) {
                        // When hasBusinessError reports an error, the body is never read.
                        if (hasBusinessError(errorHandler, result.error)) {
                            return;
                        }

                        EditLoyaltyCardResponse body = result.response;

                        if (body.isVerified) {
                            LoyaltyCardPincodePreferences_ myPrefs =
                                    new LoyaltyCardPincodePreferences_(com.p97.mfp.Application.getInstance());

                            final EncryptionUtils encUtils = new EncryptionUtils(Application.getInstance());

                            // All three values go through one editor and one apply, so the stored
                            // card number, last name and pin always come from the same validation.
                            myPrefs.edit()
                                    .cardNumber().put(kryssID)
                                    .lastName().put(lastName)
                                    .pincode().put(encUtils.encryptWithoutException(pin))
                                    .apply();
                        } else {
                            // An unverified answer leaves the stored values unchanged and shows
                            // the server's message.
                            getMVPView().showMessage(body.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure hides progress and passes the throwable on to the
                        // view.
                        getMVPView().hideProgress();
                        getMVPView().onLoyaltyInfoUpdateFailed(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests the balance of a KRS card, sending the stored pin, decrypted, and the stored last
     * name as security data.
     */
    void loadKRSPoints(String holderId) {
        KrsCardHolderInfo info = DataManager.getInstance().getKrsHolderInfo();

        SecurityData securityData = null;

        if (info != null) {
            EncryptionUtils encryptionUtils = new EncryptionUtils(Application.getInstance());
            String password = encryptionUtils.decryptWithoutException(info.getPinCode());
            securityData = new SecurityData(password, info.getLastName());
        }

        LoyaltyCardData loyaltyCardData = new LoyaltyCardData(holderId, securityData);

        // Without stored holder info or a stored pin, no request is sent and progress is never
        // shown. The view gets the localized prompt to enter last name and pin, and the
        // LoyaltyCardData built above is discarded.
        if (DataManager.getInstance().getKrsHolderInfo() == null
                || DataManager.getInstance().getKrsHolderInfo().getPinCode() == null) {
            final String localizedString = Application.getLocalizedString("v4_krs_enter_last_name_pin");
            getMVPView().onFisCardInfoRequestError(localizedString);
            return;
        }

        getMVPView().showProgress();
        new ServicesFactory()
                .createBaseAuthorizedApiService()
                .postFisCardInfo(loyaltyCardData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<FisCardInfo>>() {
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    public void onNext(RequestResult<FisCardInfo> result) {
                        getMVPView().hideProgress();

                        // On success the FisCardInfo balance, card number and support flag are
                        // copied into a LoyaltyProfileResponse, so the view handles KRS, FIS and
                        // profile results through one callback. The last name is read again here,
                        // so it reflects the holder info at response time, or "" if there is none.
                        if (result.success) {
                            KrsCardHolderInfo krsHolderInfo =
                                    DataManager.getInstance().getKrsHolderInfo();
                            String lastName = krsHolderInfo == null ? "" : krsHolderInfo.getLastName();

                            LoyaltyProfileResponse profileResponse = new LoyaltyProfileResponse();
                            profileResponse.setBalance(result.response.getBalance());
                            profileResponse.setLoyaltyCardId(result.response.getCardNumber());
                            profileResponse.setSupportBalance(result.response.isSupportBalance());
                            getMVPView().onFisCardInfoRequestDone(profileResponse, lastName);

                        } else {
                            // A failed result passes the raw error key, not a translated message;
                            // a transport error in onError below passes an empty string.
                            getMVPView().onFisCardInfoRequestError(result.error.key);
                        }
                    }

                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        getMVPView().onFisCardInfoRequestError("");
                    }

                    public void onComplete() {
                    }
                });

    }

    /**
     * Sends the request without security data. On success it passes the balance and the last name
     * to the view.
     */
    void loadFISPoints(String holderId) {
        // Unlike loadKRSPoints, nothing is required from the stored holder info, so this request
        // is always sent.
        LoyaltyCardData loyaltyCardData = new LoyaltyCardData(holderId, null);

        getMVPView().showProgress();
        new ServicesFactory()
                .createBaseAuthorizedApiService()
                .postFisCardInfo(loyaltyCardData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<FisCardInfo>>() {
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    public void onNext(RequestResult<FisCardInfo> result) {
                        getMVPView().hideProgress();

                        if (result.success) {
                            KrsCardHolderInfo krsHolderInfo =
                                    DataManager.getInstance().getKrsHolderInfo();
                            String lastName = "";
                            if (krsHolderInfo != null) {
                                lastName = krsHolderInfo.getLastName();
                            }

                            LoyaltyProfileResponse profileResponse = new LoyaltyProfileResponse();
                            profileResponse.setBalance(result.response.getBalance());
                            profileResponse.setLoyaltyCardId(result.response.getCardNumber());
                            profileResponse.setSupportBalance(result.response.isSupportBalance());
                            getMVPView().onFisCardInfoRequestDone(profileResponse, lastName);

                        } else {
                            getMVPView().onFisCardInfoRequestError(result.error.key);
                        }
                    }

                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        getMVPView().onFisCardInfoRequestError("");
                    }

                    public void onComplete() {
                    }
                });

    }

    /**
     * Fetches the loyalty program list first, then requests this card's profile under that
     * program. The two calls run as one chain, so the subscriber sees either the profile result or
     * the first failure of either call.
     */
    void loadLoyaltyProfile(LoyaltyCard loyaltyCard) {
        String loyaltyCardId = loyaltyCard.getLoyaltyCardId();
        final String username = loyaltyCard.getUsername();

        final LoyaltyProfileRequest request = new LoyaltyProfileRequest(loyaltyCardId, null);
        getMVPView().showProgress();

        new ServicesFactory().createBaseAuthorizedApiService()
                .getLoyaltyProgramsNew()
                .flatMap((result) -> {
                    // Only the first program in the list is used, and request is filled in before
                    // the second call is created. An empty list throws IndexOutOfBoundsException
                    // here, which RxJava routes to onError, so the view gets an empty error
                    // string.
                    request.loyaltyProgramId =
                            ((ArrayList<LoyaltyCardTypeV5>) result.response).get(0).loyaltyProgramId;
                    return new ServicesFactory()
                            .createBaseAuthorizedApiService()
                            .loyaltyProfile(request);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<LoyaltyProfileResponse>>() {
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    public void onNext(RequestResult<LoyaltyProfileResponse> result) {
                        getMVPView().hideProgress();

                        if (result.success) {
                            // Any successful lookup clears the account-not-found flag, so an
                            // earlier failure does not stay recorded in LoyaltyStateManager.
                            LoyaltyStateManager.getInstance().isLoyaltyUserNotFound = false;

                            KrsCardHolderInfo krsHolderInfo =
                                    DataManager.getInstance().getKrsHolderInfo();
                            String lastName = krsHolderInfo == null ? "" : krsHolderInfo.getLastName();

                            getMVPView().onFisCardInfoRequestDone(result.response, lastName);

                        } else if ("error_loyalty_get_profile_account_not_found".equalsIgnoreCase(result.error.key)) {
                            // The not-found key is matched case-insensitively and sets the flag. A
                            // card with a username gets the need-password message and one without
                            // gets the relink message, both as localized strings rather than keys.
                            LoyaltyStateManager.getInstance().isLoyaltyUserNotFound = true;
                            if (username != null) {
                                getMVPView().onFisCardInfoRequestError(Application.getLocalizedString("v4_balance_bar_need_password"));
                            } else {
                                getMVPView().onFisCardInfoRequestError(Application.getLocalizedString("v4_loyalty_card_relink"));
                            }


                        } else {
                            getMVPView().onFisCardInfoRequestError(result.error.key);
                        }
                    }

                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        getMVPView().onFisCardInfoRequestError("");
                    }

                    public void onComplete() {
                    }
                });

    }

    /**
     * Deletes the card on the loyalty service. Once the server accepts, it tells the view and
     * clears the KRS registration through setKrsRegistered(null).
     */
    void onRemoveCardClicked(final LoyaltyCard loyaltyCard) {
        getMVPView().showProgress();
        final HashMap<String, Object> trackErrorParams = new HashMap<>();
        trackErrorParams.put("loyaltyCardId", loyaltyCard.getLoyaltyCardId());
        new ServicesFactory()
                .createNonstaticLoyaltyApiService(true)
                .deleteLoyaltyCard(loyaltyCard.getLoyaltyCardId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(EmptyRequestResult result) {
                        getMVPView().hideProgress();
                        if (hasBusinessError(errorHandler, result.error)) {
                            return;
                        }
                        // showCardDeleted runs before the registration is cleared, and both run
                        // only when hasBusinessError found nothing.
                        getMVPView().showCardDeleted();
                        DataManager.getInstance().setKrsRegistered(null);
                        Log.debugFormat("Delete loyalty  200");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure only hides progress: the view gets no error callback
                        // and the registration stays unchanged.
                        getMVPView().hideProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


}
