/*
 * Registers a new card in two steps. It first fetches a public key from an unauthorized endpoint,
 * then encrypts the card number with that key and posts a JSON body of card details to an
 * authorized register endpoint. Both calls form one RxJava chain that is subscribed on the io
 * scheduler and observed on the main thread. If an old payment source id is set, a successful
 * register is followed by deleting that source, and cardAddedSuccessfully is reached only after
 * the delete succeeds. getNewWallet finds the new wallet in the tns_cof provider by comparing the
 * current funding list with the previous one.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.tns;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add.PrecediaAddPresenter;
import com.p97.mfp.fraud.KountSDKManager;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.network.utils.RSA;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;
import com.p97.opensourcesdk.network.responses.tns.TnsPublicKeyResponse;
import com.p97.opensourcesdk.network.responses.tns.TnsRegisterResponse;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTnsCardPresenter extends PrecediaAddPresenter {

    /**
     * null unless the fragment set it. It decides whether onNext deletes the old source or
     * finishes at once.
     */
    private String merchantLinkWalletUserPaymentSourceId;

    public void setMerchantLinkWalletUserPaymentSourceId(String merchantLinkWalletUserPaymentSourceId) {
        this.merchantLinkWalletUserPaymentSourceId = merchantLinkWalletUserPaymentSourceId;
    }

    @Override
    public void addCardFlow() {
        getMVPView().showProgress();
        // Card data is read into the model once, before any network call, and the apply step then
        // reads it.
        final NewFundingModel model = onPreExecuteAddFundingTask();

        new ServicesFactory().createBaseNonAuthorizedApiService()
                .getTnsPublicKey()
                .flatMap(new Function<RequestResult<TnsPublicKeyResponse>, ObservableSource<? extends RequestResult<TnsRegisterResponse>>>() {

                    @Override
                    public ObservableSource<? extends RequestResult<TnsRegisterResponse>> apply(final RequestResult<TnsPublicKeyResponse> result) throws Exception {
                        // result.response is used without a check. If apply throws for any reason,
                        // the chain sends the error to onError.
                        String tnsPublicKey = result.response.tnsPublicKey;
                        // Spaces are removed, so "4111 1111 1111 1111" becomes "4111111111111111".
                        String cardNumber = model.CardNumber.replace(" ", "").trim();
                        // "12/25" becomes "1225". A null or empty expiry falls back to "1299".
                        String cardExpiry = model.Expire != null && !model.Expire.equals("") ? model.Expire.replace("/", "").trim() : "1299";

                        // The plain full number never goes into the JSON; only this ciphertext and
                        // the first six and last four digits are sent.
                        String encrytedCardNumber = RSA.encrypt(cardNumber, tnsPublicKey, false, "RSA/ECB/OAEPPadding");


                        int length = cardNumber.length();

                        JSONObject object = new JSONObject();
                        try {
                            // For "4111111111111111" this gives "411111" and "1111". A number
                            // shorter than six characters makes substring throw, which is not a
                            // JSONException, so it escapes apply and reaches onError.
                            object.put("firstSix", cardNumber.substring(0, 6));
                            object.put("lastFour", cardNumber.substring(length - 4, length));
                            object.put("expire", cardExpiry);
                            // Optional fields are left out entirely when they are null or empty.
                            if (!TextUtils.isEmpty(model.cvv)) {
                                object.put("cvv", model.cvv);
                            }
                            if (!TextUtils.isEmpty(model.zip_code)) {
                                object.put("zipCode", model.zip_code);
                            }

                            // If encryption returns null or empty, ecd is left out and the request
                            // is still sent.
                            if (encrytedCardNumber != null && !encrytedCardNumber.isEmpty()) {
                                object.put("ecd", encrytedCardNumber);
                            }

                            // The session id is added only when the feature preference is on.
                            boolean kountEnabled = Application.getFeaturePreferences().featureKountEnabled().get();
                            if (kountEnabled) {
                                object.put("kountSessionId", KountSDKManager.getInstance().getSessionId());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String jsonString = object.toString();
                        return new ServicesFactory().createBaseAuthorizedApiService().postTnsRegister(jsonString);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<TnsRegisterResponse>>() {

                    @Override
                    public void onSubscribe(final Disposable d) {
                        // Registering the disposable with the presenter lets the base class
                        // dispose of it, ending the subscription.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(final RequestResult<TnsRegisterResponse> result) {
                        getMVPView().hideProgress();
                        // On a business error the localized message is shown and the flow stops,
                        // so no old source is deleted.
                        if (hasBusinessError(errorHandler, result.error)) {
                            getMVPView().showMessage(Application.getLocalizedString(result.error.key));
                            return;
                        } else if (merchantLinkWalletUserPaymentSourceId != null) {
                            deletePrecedia();
                        } else {
                            cardAddedSuccessfully();
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        getMVPView().hideProgress();
                        Log.debugFormat("Add funding error. Status code %d", -1);
                        getMVPView().showMessage("Add funding error. Status code " + -1 + ")");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public Wallet getNewWallet(List<SupportedFunding> currentSupportedFundings) {

        for (SupportedFunding currentSupportedFunding : currentSupportedFundings) {
            if (!currentSupportedFunding.fundingProviderName.equals("tns_cof")) {
                continue;
            }

            // A null previous list gives null as soon as a tns_cof entry is seen.
            if (previousSupportedFundings == null) {
                return null;
            }

            for (SupportedFunding supportedFunding : previousSupportedFundings) {
                /* check same funding provider */
                if (currentSupportedFunding.fundingProviderName.equals(supportedFunding.fundingProviderName)) {
                    if (!currentSupportedFunding.equals(supportedFunding)) {
                        return getNewWalletFromList(supportedFunding.wallets, currentSupportedFunding.wallets);
                    }
                }
            }

        }
        return null;
    }

    /**
     * The cast requires the attached view to implement AddTnsCardView, which AddTnsCardFragment
     * does.
     */
    private void deletePrecedia() {
        final AddTnsCardView view = (AddTnsCardView) getMVPView();
        new ServicesFactory().createBaseAuthorizedApiService()
                .deleteFunding(merchantLinkWalletUserPaymentSourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {

                    @Override
                    public void onSubscribe(final Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(final EmptyRequestResult result) {
                        // The new card is already registered at this point, so a business error
                        // only reports that the old source could not be removed.
                        if (hasBusinessError(errorHandler, result.error)) {
                            view.onWalletDeleteFailed(Application.getLocalizedString(result.error.key));
                        } else {
                            cardAddedSuccessfully();
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Passing null makes the fragment show its "Error" title with no message
                        // text.
                        view.onWalletDeleteFailed(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Copies number, expiry, cvv and zip from stateManager's card info. SecurityCode and
     * CardHolderName are set to empty, and the register body reads cvv and zip_code instead.
     */
    private NewFundingModel onPreExecuteAddFundingTask() {
        NewFundingModel model = getModelInstance();
        model.CardNumber = stateManager.getCardInfo().getCardNumber();
        model.Expire = stateManager.getCardInfo().getCardDate();
        model.cvv = stateManager.getCardInfo().getCvv();
        model.zip_code = stateManager.getCardInfo().getZip();
        model.SecurityCode = "";
        model.CardHolderName = "";

        return model;
    }
}
