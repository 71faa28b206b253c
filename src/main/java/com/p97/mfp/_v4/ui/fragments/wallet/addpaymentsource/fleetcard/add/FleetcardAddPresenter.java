/*
 * Registers a fleet card in two chained network calls. The first fetches two public keys without
 * authorization. The card number is then encrypted with each key, and the result is posted to the
 * authorized fleet registration endpoint. addCardFlow builds its input once through
 * onPreExecuteAddFundingTask, which copies the card fields held by the inherited stateManager into
 * a NewFundingModel. Progress is shown before the chain starts and hidden in both onNext and
 * onError, so every ending clears it.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.fleetcard.add;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add.PrecediaAddPresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.network.utils.RSA;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.fleetcard.FleetcardPublicKeyResponse;
import com.p97.opensourcesdk.network.responses.fleetcard.FleetcardRegisterResponse;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides only addCardFlow. getModelInstance, stateManager, errorHandler, hasBusinessError and
 * cardAddedSuccessfully are all inherited from the Precedia presenter.
 */
public class FleetcardAddPresenter extends PrecediaAddPresenter {

    @Override
    public void addCardFlow() {
        getMVPView().showProgress();

        final NewFundingModel model;
        // Read once before subscribing, and the mapper captures this final model, so later changes
        // to stateManager do not reach this request.
        model = onPreExecuteAddFundingTask();

        ServicesFactory servicesFactory = new ServicesFactory();
        servicesFactory.createBaseNonAuthorizedApiService().getFleetcardPublicKey()
            .flatMap(new Function<RequestResult<FleetcardPublicKeyResponse>, ObservableSource<? extends RequestResult<FleetcardRegisterResponse>>>() {
                @Override
                public ObservableSource<? extends RequestResult<FleetcardRegisterResponse>> apply(RequestResult<FleetcardPublicKeyResponse> fleetcardRequestResult) throws Exception {
                    // Any exception thrown inside this mapper, such as from a missing response, is
                    // delivered to the observer's onError.
                    String fleetPublicKey = fleetcardRequestResult.response.fleetPublicKey;
                    String tokenPublicKey = fleetcardRequestResult.response.tokenPublicKey;

                    // Spaces are removed, so "1234 5678 9012 3456" becomes "1234567890123456". The
                    // firstSix and lastFour slices below need at least six characters, or
                    // substring throws into onError.
                    String cardNumber = model.CardNumber.replace(" ", "").trim();

                    String cvv = model.cvv;

                    // The same number is encrypted twice: with the fleet key using RSA.encrypt's
                    // default transformation, and with the token key using OAEP padding.
                    String fleetEncryptedCardString = RSA.encrypt(cardNumber, fleetPublicKey, false);
                    String tokenEncryptedCardString =RSA.encrypt(cardNumber, tokenPublicKey, false, "RSA/ECB/OAEPPadding");

                    String Expire;

                    if (model.Expire == null || model.Expire.equals("")) { // no expiry entered: default to 12/99
                        Expire = "1299";
                    }else
                    {
                        // Slashes are removed, so "12/25" becomes "1225".
                        Expire = model.Expire.replace("/", "").trim();
                    }


                    int cardNumberLength = cardNumber.length();
                    int expireLength = Expire.length();
                    JSONObject requestJson = new JSONObject();
                    try {
                        // For "1234567890123456", firstSix is "123456" and lastFour is "3456".
                        requestJson.put("firstSix", cardNumber.substring(0, 6));
                        requestJson.put("lastFour", cardNumber.substring(cardNumberLength - 4, cardNumberLength));
                        requestJson.put("encryptedFleetData", fleetEncryptedCardString);
                        requestJson.put("encryptedTokenData", tokenEncryptedCardString);
                        // The month is the first two characters and the year the last two. "1225"
                        // gives 12 and 25, "122025" also gives 12 and 25, and the default "1299"
                        // gives 12 and 99.
                        requestJson.put("expiryMonth", Expire.substring(0, 2));
                        requestJson.put("expiryYear", Expire.substring(expireLength - 2, expireLength));
                        requestJson.put("cvv", cvv);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    final String content = requestJson.toString();
                    // Returned as the inner observable, so the observer receives the registration
                    // result, not the key response.
                    return new ServicesFactory().createBaseAuthorizedApiService().postFleetcardRegister(content);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<RequestResult<FleetcardRegisterResponse>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                @Override
                public void onNext(RequestResult<FleetcardRegisterResponse> result) {
                    getMVPView().hideProgress();
                    // A business error shows the localized text for its key; otherwise the
                    // inherited success handling runs.
                    if (hasBusinessError(errorHandler, result.error)) {
                        getMVPView().showMessage(Application.getLocalizedString(result.error.key));
                    } else {
                        cardAddedSuccessfully();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Network failures and mapper exceptions all end here with the same fixed
                    // message.
                    getMVPView().hideProgress();
                    Log.debugFormat("Add funding error. Status code %d", -1);
                    getMVPView().showMessage("Add funding error. Status code -1)");
                }

                @Override
                public void onComplete() {

                }
            });
    }

    private NewFundingModel onPreExecuteAddFundingTask() {
        NewFundingModel model = getModelInstance();
        // Each field is read from stateManager's current card info. SecurityCode and
        // CardHolderName are set to empty strings instead of keeping what getModelInstance gave.
        model.CardNumber = stateManager.getCardInfo().getCardNumber();
        model.Expire = stateManager.getCardInfo().getCardDate();
        model.cvv = stateManager.getCardInfo().getCvv();
        model.zip_code = stateManager.getCardInfo().getZip();
        model.SecurityCode = "";
        model.CardHolderName = "";

        return model;
    }
}
