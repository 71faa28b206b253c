/*
 * Adds a card through the checkout SDK and then the backend. initMasterPass configures and
 * initializes the SDK, and the init callback launches checkout with this class as the checkout
 * callback. A completed checkout's bundle is kept until the user accepts the consent dialog.
 * makeAddRequest then posts its TransactionId to the API and reports the result through the view.
 * The view's Mode is set at two points so that the fragment's onResume knows whether to close.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass.add;

import android.os.Bundle;
import android.util.Base64;

import com.sylatix.mp.checkout.Amount;
import com.sylatix.mp.checkout.CryptoOptions;
import com.sylatix.mp.checkout.MasterpassCheckoutCallback;
import com.sylatix.mp.checkout.MasterpassCheckoutRequest;
import com.sylatix.mp.checkout.MasterpassError;
import com.sylatix.mp.checkout.MasterpassInitCallback;
import com.sylatix.mp.checkout.MasterpassMerchant;
import com.sylatix.mp.checkout.MasterpassMerchantConfiguration;
import com.sylatix.mp.checkout.NetworkType;
import com.sylatix.mp.checkout.Tokenization;
import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseAddCardPresenter;
import com.p97.mfp.fraud.KountSDKManager;
import com.p97.mfp.network.EndpointsBaseUrls;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.MasterPassAddRequest;
import com.p97.opensourcesdk.network.responses.MasterPassAddResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;
import java.util.UUID;

public class MasterPassAddPresenter extends BaseAddCardPresenter<MasterPassAddMvpView> implements MasterpassInitCallback, MasterpassCheckoutCallback {
    /**
     * Both preference values are read once, when the presenter is constructed.
     */
    private final String CHECKOUT_ID = Application.getFeaturePreferences().masterpassCheckoutId().get();
    private final String SIGNATURE = Application.getFeaturePreferences().masterpassSignature().get();

    /**
     * Set only by onCheckoutComplete; while it is null, makeAddRequest returns without sending
     * anything.
     */
    private Bundle bundle;

    public void initMasterPass() {
        final String environment;
        // Staging maps to the SDK's PRODUCTION environment just like production, and any other
        // endpoint key maps to SANDBOX.
        if (Application.getCurrentEnviroment().equals(EndpointsBaseUrls.SupportedEndpoint.PRODUCTION.getKey())
                || Application.getCurrentEnviroment().equals(EndpointsBaseUrls.SupportedEndpoint.STAGING.getKey())) {
            environment = "PRODUCTION";
        } else {
            environment = "SANDBOX";
        }
        final MasterpassMerchantConfiguration config = new MasterpassMerchantConfiguration.Builder()
                .setContext(Application.getInstance())
                .setEnvironment(environment)
                .setLocale(new Locale("en", "US"))
                .setMerchantName("Example Merchant Sandbox")
                .setExpressCheckoutEnabled(false)
                .setCheckoutId(CHECKOUT_ID)
                .build();
        try {
            MasterpassMerchant.initialize(config, this);
        } catch (IllegalStateException e) {
            // A repeated call after the SDK is already up lands here and is treated as success, so
            // a later visit still launches checkout. Any other IllegalStateException is only
            // printed, no view callback follows, and the fragment stays in INITIALIZING.
            if (e.getMessage().contains("SDK is already initialized")) {
                onInitSuccess();
            } else {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInitSuccess() {
        // When the view is already detached, checkout is not launched and the mode is not changed.
        if (getMVPView() != null) {
            MasterpassMerchant.masterpassCheckout(this);
            // EXITING is set after the launch, so returning to the fragment closes it unless
            // checkout completion changes the mode first.
            getMVPView().setMode(MasterPassAddFragment.Mode.EXITING);
        }
    }

    @Override
    public void onInitError(MasterpassError masterpassError) {
        getMVPView().onError(String.valueOf(masterpassError.code()), masterpassError.message());
    }

    @Override
    public MasterpassCheckoutRequest getCheckoutRequest() {
        // Currency.getInstance(Locale.US) yields the code "USD", so the amount is 100 in that
        // currency.
        Amount amount = new Amount(100L, Currency.getInstance(Locale.US).getCurrencyCode());
        ArrayList<NetworkType> networkTypes = new ArrayList<>();
        // With the Mastercard-only flag set the list has one entry; otherwise it has four.
        if (Application.getFeaturePreferences().featureMasterpassMastercardOnly().get()) {
            networkTypes.add(new NetworkType("MASTER"));
        } else {
            networkTypes.add(new NetworkType("MASTER"));
            networkTypes.add(new NetworkType("VISA"));
            networkTypes.add(new NetworkType("DISCOVER"));
            networkTypes.add(new NetworkType("AMEX"));
        }

        Tokenization tokenizationObject = getTokenizationObject();

        return new MasterpassCheckoutRequest.Builder()
                .setCheckoutId(CHECKOUT_ID)
                .setCartId(UUID.randomUUID().toString())
                .setAmount(amount)
                .setAllowedNetworkTypes(networkTypes)
                .setTokenization(tokenizationObject)
                .isShippingRequired(false)
                .build();
    }

    private Tokenization getTokenizationObject() {
        try {
            CryptoOptions.Mastercard mastercard = new CryptoOptions.Mastercard();
            CryptoOptions cryptoOptions = new CryptoOptions();
            ArrayList<String> format = new ArrayList<>();
            format.add("UCAF");
            mastercard.setFormat(format);
            cryptoOptions
                    .setMastercard(mastercard);

            String challenge = Integer.toString(10000); // fixed sample payment authorization code for adding a card
            // The challenge "10000" encodes as "MTAwMDA="; NO_WRAP keeps the result on one line
            // with no trailing newline.
            String base64Challenge = Base64.encodeToString(challenge.getBytes("UTF-8"), Base64.NO_WRAP);

            return new Tokenization(base64Challenge, cryptoOptions);

        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, getCheckoutRequest would receive null.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCheckoutComplete(Bundle bundle) {
        this.bundle = bundle;

        // SUCCESSFUL is set before the dialog, so the fragment's next onResume neither restarts
        // the SDK nor closes the screen.
        getMVPView().setMode(MasterPassAddFragment.Mode.SUCCESSFUL);
        getMVPView().showConsentDialog();
    }

    @Override
    public void onCheckoutError(MasterpassError masterpassError) {
        getMVPView().onError(String.valueOf(masterpassError.code()), masterpassError.message());
    }

    public void makeAddRequest() {
        if (bundle == null) {
            return;
        }
        // Only the TransactionId string from the checkout bundle is sent to the backend.
        MasterPassAddRequest masterPassAddRequest = new MasterPassAddRequest(bundle.getString("TransactionId"));
        // When the fraud flag is on, the current session id from KountSDKManager is attached;
        // otherwise the request carries none.
        if (Application.getFeaturePreferences().featureKountEnabled().get()) {
            masterPassAddRequest.setKountSessionId(KountSDKManager.getInstance().getSessionId());
        }
        new ServicesFactory().createBaseAuthorizedApiService()
                .masterPassAdd(masterPassAddRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<MasterPassAddResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept in the inherited compositeDisposable, so it can
                        // be disposed together with the presenter's other subscriptions.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<MasterPassAddResponse> result) {
                        // Success goes to the inherited cardAddedSuccessfully. A failure shows the
                        // localized text for result.error.key through showMessage, which in
                        // MasterPassAddFragment also closes the screen.
                        if (result.success) {
                            cardAddedSuccessfully();
                        } else {
                            getMVPView().showMessage(Application.getLocalizedString(result.error.key));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure is also shown through showMessage, which closes the fragment.
                        getMVPView().showMessage(Application.getLocalizedString("v4_internal_server_error"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
