/*
 * Submits the entered card: it fetches an RSA public key, encrypts the card number and expiry with
 * it, and posts a JSON body that also carries masked digits, the expiry and the optional CVV and
 * ZIP. All network work runs on the io scheduler, and the view is updated on the main thread, with
 * a progress indicator from start until a result or error arrives.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp.helpers.P97Formatter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.network.utils.RSA;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;
import com.p97.opensourcesdk.network.responses.RequestResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class PrecediaAddPresenterImpl extends PrecediaAddPresenter {

    @Override
    public void addCardFlow() {
        // Progress is hidden again in both onNext and onError.
        getMVPView().showProgress();
        // Card info is copied once here, before the key request, so later keypad input does not
        // change what is sent.
        PrecediaAddPresenter.NewFundingModel model = onPreExecuteAddFundingTask();
        Observable<RequestResult<String>> completeFundingObservable = new ServicesFactory().createBaseNonAuthorizedApiService().getPrecidiaPublicKey();
        Observable<EmptyRequestResult> cardAddedObservable =
                completeFundingObservable.flatMap(new Function<RequestResult<String>, ObservableSource<? extends EmptyRequestResult>>() {
                    @Override
                    public ObservableSource<? extends EmptyRequestResult> apply(RequestResult<String> result) throws Exception {
                        String key = result.response;
                        // Spaces are removed, so "4111 1111 1111 1111" becomes "4111111111111111",
                        // giving first_six "411111" and last_four "1111"; a number shorter than
                        // six digits makes substring throw, which reaches onError.
                        String cardNumber = model.CardNumber.replace(" ", "").trim();
                        String expire;
                        if (model.Expire == null || model.Expire.equals("")) {
                            // Without an entered date (card types with no expiry), the fixed value
                            // "1299" is sent as the expiry.
                            expire = "1299";
                        } else {
                            // Turns "12/25" into "1225".
                            expire = model.Expire.replace("/", "").trim();
                        }

                        String xml = P97Formatter.cardDetailsToXML(cardNumber, expire);
                        String encryptedCardDetails = "";
                        // The XML is encrypted with the key just fetched, so each submission uses
                        // the key returned by that request.
                        encryptedCardDetails = RSA.encrypt(xml, key, true);
                        int index = cardNumber.length();
                        JSONObject js = new JSONObject();
                        try {
                            js.put("first_six", cardNumber.substring(0, 6));
                            js.put("last_four", cardNumber.substring(index - 4, index));
                            js.put(BODY_EXPIRE, expire);
                            if (!TextUtils.isEmpty(model.cvv)) {
                                js.put("cvv", model.cvv);
                            }
                            if (!TextUtils.isEmpty(model.zip_code)) {
                                js.put("zip_code", model.zip_code);
                            }
                            // The encrypted block is added only when encryption returned a
                            // non-empty string.
                            if (encryptedCardDetails != null && !encryptedCardDetails.isEmpty()) {
                                js.put(BODY_ECD, encryptedCardDetails);
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String payloadStr = js.toString();
                        // construct service
                        return new ServicesFactory().createBaseAuthorizedApiService().postPrecidiaFunding(payloadStr);

                    }
                });


        cardAddedObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<EmptyRequestResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(EmptyRequestResult emptyRequestResult) {
                getMVPView().hideProgress();
                // Business errors show the localized text for the server's error key; anything
                // else counts as success.
                if (hasBusinessError(errorHandler, emptyRequestResult.error)) {
                    getMVPView().showMessage(Application.getLocalizedString(emptyRequestResult.error.key));
                } else {
                    cardAddedSuccessfully();
                }
            }

            @Override
            public void onError(Throwable e) {
                getMVPView().hideProgress();
                Log.debugFormat("Add funding error. Status code %d",-1);
                getMVPView().showMessage("Add funding error. Status code -1)");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * SecurityCode and CardHolderName are set blank, and addCardFlow does not read them.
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
