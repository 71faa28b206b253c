/*
 * Fetches point balances for loyalty cards and reports each result to the card view. loadBalance
 * routes each card by its program type: KRS cards post card info with the stored last name and
 * decrypted PIN, and FIS cards first list loyalty programs, then request a profile for the first
 * program. Every request runs on the io scheduler, reports back on the main thread, and registers
 * its subscription with the base presenter through addDisposable. Each success sends the same card
 * object back with its balance set, and each failure sends a message string.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.loyaltykrscard;

import com.p97.mfp.Application;
import com.p97.mfp._data.DataManager;
import com.p97.mfp._data.local.model.KrsCardHolderInfo;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.encription.EncryptionUtils;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardData;
import com.p97.opensourcesdk.bussinessobject.SecurityData;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyProfileRequest;
import com.p97.opensourcesdk.network.responses.FisCardInfo;
import com.p97.opensourcesdk.network.responses.LoyaltyProfileResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class LoyaltyKRSCardPresenter extends BasePresenter<LoyaltyKRSCardMvpView> {


    public void loadBalance(ArrayList<LoyaltyCard> loyaltyCards) {

        // One independent request per card; responses may arrive in any order, and the view
        // matches them back by card id.
        for(LoyaltyCard card : loyaltyCards) {
            // Uses contains, not equality, so any type holding the substring matches, and KRS is
            // tested first; cards matching neither start no request and keep their current
            // balance.
            if(card.getLoyaltyProgramType().contains("KRS")) {
                loadKRSPoints(card);
            } else if(card.getLoyaltyProgramType().contains("FIS")) {
                loadLoyaltyProfile(card);
            }
        }
    }

    void loadKRSPoints(final LoyaltyCard card) {
        String card_number = card.getLoyaltyCardId();
        SecurityData securityData = null;

        final KrsCardHolderInfo krsCardHolderInfo = DataManager.getInstance().getKrsHolderInfo();

        // With no stored holder info, securityData stays null and the request goes out without
        // credentials.
        if (krsCardHolderInfo != null) {
            String lastName = krsCardHolderInfo.getLastName();
            String pin = new EncryptionUtils(Application.getInstance()).decryptWithoutException(krsCardHolderInfo.getPinCode());
            securityData = new SecurityData(pin, lastName);
        }

        LoyaltyCardData data = new LoyaltyCardData(card_number, securityData);


        // Missing holder info or PIN stops here with a prompt to enter last name and PIN, unless
        // the alternate home screen feature is on, in which case the request goes ahead with
        // whatever security data was built.
        if (DataManager.getInstance().getKrsHolderInfo() == null || DataManager.getInstance().getKrsHolderInfo().getPinCode() == null) {
            String errorMessage = Application.getLocalizedString("v4_krs_enter_last_name_pin");
            if (!Application.FEATURE_ALTERNATE_HOMESCREEN()) {
                getMVPView().onBalanceRequestError(errorMessage);
                return;
            }
        }

        getMVPView().showProgress();

        ServicesFactory servicesFactory = new ServicesFactory();
        servicesFactory.createBaseAuthorizedApiService().postFisCardInfo(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<FisCardInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(final RequestResult<FisCardInfo> result) {
                        getMVPView().hideProgress();
                        if (result.success) {
                            FisCardInfo fisCardInfo = result.response;
                            card.setBalance(fisCardInfo.getBalance());
                            getMVPView().onBalanceRequestSuccess(card);
                        } else {
                            // A failed result shows the partner API message, while the other
                            // loaders show the error key.
                            String errorMsg = result.error.partnerApiMessage;
                            getMVPView().onBalanceRequestError(errorMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        // Transport or parsing failures show a fixed localized message rather than
                        // the exception text.
                        getMVPView().onBalanceRequestError(Application.getLocalizedString("v4_loyalty_service_unavailable"));

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    void loadFISPoints(final LoyaltyCard card) {
        // Same card info endpoint as loadKRSPoints, but sent with no security data.
        String card_number = card.getLoyaltyCardId();

        LoyaltyCardData data = new LoyaltyCardData(card_number, null);


        getMVPView().showProgress();

        ServicesFactory servicesFactory = new ServicesFactory();

        servicesFactory.createBaseAuthorizedApiService().postFisCardInfo(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<FisCardInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(final RequestResult<FisCardInfo> result) {
                        getMVPView().hideProgress();
                        if (result.success) {
                            FisCardInfo fisCardInfo = result.response;
                            card.setBalance(fisCardInfo.getBalance());
                            getMVPView().onBalanceRequestSuccess(card);
                        } else {
                            // Shows the raw error key on failure, and the exception message in
                            // onError.
                            String errorMsg = result.error.key;
                            getMVPView().onBalanceRequestError(errorMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        getMVPView().onBalanceRequestError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    void loadLoyaltyProfile(final LoyaltyCard card) {
        String card_number = card.getLoyaltyCardId();
        LoyaltyProfileRequest loyaltyProfileRequest = new LoyaltyProfileRequest(card_number, null);
        // Only a starting value: the flatMap below overwrites it before the profile request is
        // sent.
        loyaltyProfileRequest.loyaltyProgramId = card.getLoyaltyProgramType();


        getMVPView().showProgress();

        ServicesFactory servicesFactory = new ServicesFactory();

        // The program id from the first available loyalty program replaces the card's program type
        servicesFactory.createBaseAuthorizedApiService().getLoyaltyProgramsNew()
                .flatMap(requestResult -> {
                    // An unsuccessful program list result passes its error key to onError; a
                    // successful response is assumed non-empty.
                    if (!requestResult.success) {
                        // The error key becomes the exception message, which onError below shows
                        // as the balance error text.
                        return Observable.<RequestResult<LoyaltyProfileResponse>>error(new Exception(requestResult.error.key));
                    }
                    loyaltyProfileRequest.loyaltyProgramId = requestResult.response.get(0).loyaltyProgramId;
                    // The profile call is chained inside flatMap, so subscribeOn(io) covers both
                    // requests and one disposable cancels the pair.
                    return new ServicesFactory()
                            .createBaseAuthorizedApiService()
                            .loyaltyProfile(loyaltyProfileRequest);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<LoyaltyProfileResponse>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(final RequestResult<LoyaltyProfileResponse> result) {
                        getMVPView().hideProgress();
                        if (result.success) {
                            LoyaltyProfileResponse loyaltyProfileResponse = result.response;
                            card.setBalance(loyaltyProfileResponse.getBalance());
                            getMVPView().onBalanceRequestSuccess(card);
                        } else {
                            String errorMsg = result.error.key;
                            getMVPView().onBalanceRequestError(errorMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        // Receives both network failures and the program-list error raised in
                        // flatMap, in each case as the exception message.
                        getMVPView().onBalanceRequestError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


}
