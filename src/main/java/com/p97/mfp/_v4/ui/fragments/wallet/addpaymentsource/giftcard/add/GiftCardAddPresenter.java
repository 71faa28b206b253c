/*
 * Registers a gift card through the v5 wallet API in two chained calls: an unauthorized fetch of
 * one public key, then an authorized wallet registration. onPreExecuteAddFundingTask takes the
 * card number from stateManager. The number and an expiry date are packed into a small JSON
 * object, encrypted as one block with OAEP padding, and sent with the funding source fixed to
 * GIFT. Progress is shown first and hidden in onNext or onError. The user then sees either a
 * localized error or the inherited success path.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.giftcard.add;

import android.util.Base64;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add.PrecediaAddPresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.network.utils.RSA;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.requests.EncryptionBlock;
import com.p97.opensourcesdk.network.requests.V5RegisterWalletRequest;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.sinclair.UserPaymentSourceId;
import com.p97.opensourcesdk.network.responses.sinclair.v5WalletPublicKey;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class GiftCardAddPresenter extends PrecediaAddPresenter {

    @Override
    public void addCardFlow() {
        getMVPView().showProgress();

        final NewFundingModel model;
        model = onPreExecuteAddFundingTask();

        ServicesFactory servicesFactory = new ServicesFactory();
        servicesFactory.createBaseNonAuthorizedApiService().v5GetWalletPublicKey()
            .flatMap(new Function<RequestResult<v5WalletPublicKey>, Observable<RequestResult<UserPaymentSourceId>>>() {
                @Override
                public Observable<RequestResult<UserPaymentSourceId>> apply(RequestResult<v5WalletPublicKey> responseRequestResult) throws Exception {
                    String publicKey = responseRequestResult.response.publicKey;

                    // Spaces are removed, so "1234 5678" becomes "12345678".
                    String cardNumber = model.CardNumber.replace(" ", "").trim();
                    String expDate;
                    if (model.Expire == null || model.Expire.equals("")) { // no expiry entered: default to 12/2099
                        expDate = "122099";
                    }else {
                        String dateAfterSlashRemove = model.Expire.replace("/", "").trim();
                        // A two-digit year is assumed: "12/25" becomes "1225", then "12" + "20" +
                        // "25" gives "122025", matching the six-character form of the default.
                        expDate = dateAfterSlashRemove.substring(0, 2) + "20" + dateAfterSlashRemove.substring(2);
                    }

                    JSONObject ccCredentialsJson = new JSONObject();
                    // put can throw JSONException; it is not caught here, so it leaves apply and
                    // reaches onError.
                    ccCredentialsJson.put("pan", cardNumber);
                    ccCredentialsJson.put("expDate", expDate);

                    // The key string's bytes, in the platform default charset, are Base64-encoded
                    // and passed to RSA.v5Encrypt as its certificate argument.
                    String publicCertificatePem = Base64.encodeToString(publicKey.getBytes(), Base64.DEFAULT);

                    // Both pan and expDate travel inside this single encrypted string; only the
                    // funding source sits beside it in the request.
                    String encryptedData = RSA.v5Encrypt(ccCredentialsJson.toString(), publicCertificatePem, false, "RSA/ECB/OAEPPadding");


                    // The same funding source type is sent for every card this presenter
                    // registers.
                    String fundingSource = "GIFT";

                    EncryptionBlock encryptionBlock = new EncryptionBlock(encryptedData);
                    V5RegisterWalletRequest request = new V5RegisterWalletRequest(encryptionBlock, fundingSource);

                    // The registration result replaces the key result in the stream, so the
                    // observer receives a UserPaymentSourceId result.
                    return new ServicesFactory().createBaseAuthorizedApiService().v5RegisterWallet(request);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<RequestResult<UserPaymentSourceId>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                @Override
                public void onNext(RequestResult<UserPaymentSourceId> result) {
                    getMVPView().hideProgress();
                    // A business error shows the localized text for its key; anything else counts
                    // as success.
                    if (hasBusinessError(errorHandler, result.error)) {
                        getMVPView().showMessage(Application.getLocalizedString(result.error.key));
                    } else {
                        cardAddedSuccessfully();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Network failures and mapper exceptions, including a JSON failure, all end
                    // here with one fixed message.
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
        // Only CardNumber is filled, so model.Expire keeps whatever getModelInstance gives. When
        // that is null or empty, the default date is used.
        NewFundingModel model = getModelInstance();
        model.CardNumber = stateManager.getCardInfo().getCardNumber();

        return model;
    }


}
