/*
 * Adds a Sinclair Green card in one Rx chain. Form values are copied from stateManager into a
 * NewFundingModel, and an unauthenticated call fetches a public key. The card data is then packed
 * as JSON, RSA-encrypted with that key and sent in an authorized register-wallet request. The key
 * fetch and the encryption run on an io thread, and results land on the main thread. There, a
 * business error or a failure hides progress and shows a message, while success goes to
 * cardAddedSuccessfully.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.sinclairgreen.add;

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

public class SinclairGreenAddPresenter extends PrecediaAddPresenter {
    public static final String TAG = SinclairGreenAddPresenter.class.getSimpleName();

    @Override
    public void addCardFlow() {
        // Progress is hidden here only on the error paths below; success hands off to
        // cardAddedSuccessfully.
        getMVPView().showProgress();
        // Card values are read once on the calling thread, before the chain starts.
        NewFundingModel newFundingModel = onPreExecuteAddFundingTask();
        new ServicesFactory()
                .createBaseNonAuthorizedApiService()
                .v5GetWalletPublicKey()
                .flatMap(new Function<RequestResult<v5WalletPublicKey>, Observable<RequestResult<UserPaymentSourceId>>>() {
                    @Override
                    public Observable<RequestResult<UserPaymentSourceId>> apply(RequestResult<v5WalletPublicKey> publicKeyRequestResult) throws Exception {
                        String publicKey = publicKeyRequestResult.response.publicKey;

                        // Spaces are removed, so "1234 5678" is sent as "12345678".
                        String cardNumber = newFundingModel.CardNumber.replace(" ", "").trim();

                        // This value is used when no expiry is entered.
                        String expDate = "1299";
                        if (newFundingModel.Expire != null && !newFundingModel.Expire.equals("")) {
                            String expDate_ = newFundingModel.Expire.replace("/", "").trim();
                            // Turns MM/YY into MMYYYY: "08/27" becomes "0827", then "08" + "20" +
                            // "27" = "082027". If fewer than two characters remain after the slash
                            // is removed, substring throws, and the exception reaches onError.
                            expDate = expDate_.substring(0, 2) + "20" + expDate_.substring(2);
                        }

                        JSONObject cardData = new JSONObject();
                        cardData.put("pan", cardNumber);
                        cardData.put("cvv", newFundingModel.cvv);
                        cardData.put("expDate", expDate);
                        cardData.put("zipCode", newFundingModel.zip_code);

                        // The key text from the response is Base64-encoded again before
                        // RSA.v5Encrypt receives it, together with the OAEP transformation name.
                        byte[] encodedKey = Base64.encode(publicKey.getBytes(), Base64.DEFAULT);
                        String encryptedDataBlock = RSA.v5Encrypt(cardData.toString(), new String(encodedKey), false, "RSA/ECB/OAEPPadding");
                        V5RegisterWalletRequest v5RegisterWalletRequest = new V5RegisterWalletRequest(new EncryptionBlock(encryptedDataBlock));
                        return new ServicesFactory()
                                .createBaseAuthorizedApiService()
                                .v5RegisterWallet(v5RegisterWalletRequest);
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
                    public void onNext(RequestResult<UserPaymentSourceId> requestResult) {
                        // A response can carry a business error instead of failing the stream; it
                        // is shown as a message localized from the error key.
                        if (hasBusinessError(errorHandler, requestResult.error)) {
                            getMVPView().hideProgress();
                            getMVPView().showMessage(Application.getLocalizedString(requestResult.error.key));
                            return;
                        }
                        cardAddedSuccessfully();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures end here, and so does any exception thrown inside
                        // flatMap, such as a null response or a bad expiry. All of them show the
                        // same fixed -1 status text.
                        getMVPView().hideProgress();
                        Log.debugFormat("Add funding error. Status code %d", -1);
                        getMVPView().showMessage("Add funding error. Status code -1)");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds the request model from the card info held by stateManager. The security code and
     * holder name are blanked, and only pan, cvv, expiry and zip reach the encrypted block.
     */
    private NewFundingModel onPreExecuteAddFundingTask() {
        NewFundingModel newFundingModel = getModelInstance();
        newFundingModel.CardNumber = stateManager.getCardInfo().getCardNumber();
        newFundingModel.Expire = stateManager.getCardInfo().getCardDate();
        newFundingModel.cvv = stateManager.getCardInfo().getCvv();
        newFundingModel.zip_code = stateManager.getCardInfo().getZip();
        newFundingModel.SecurityCode = "";
        newFundingModel.CardHolderName = "";
        return newFundingModel;
    }
}
