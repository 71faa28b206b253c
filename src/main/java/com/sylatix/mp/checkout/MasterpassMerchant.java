/*
 * Static entry points that a host app calls to initialize the checkout SDK, get a checkout button,
 * add a payment method, and start checkout, pairing or payment-method checkout. Every method works
 * through the shared Analytics singleton. Each one stores the merchant's callback there, sets
 * state such as selectedIndex and checkoutStarted, and then hands control to Analytics or to an
 * activity. getMasterpassButton throws unless Analytics reports itself initialized, and the other
 * methods read the merchant configuration and selected wallet from the same state, so initialize
 * has to run first. The network results of initialize arrive later in the config, card-schema and
 * certificate callbacks.
 */
package com.sylatix.mp.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is the interface by which third parties use the Masterpass payment platform within their application.
 */

public final class MasterpassMerchant {

    /**
     * Throwing here means the class cannot be instantiated even through reflection, so every
     * member is used statically.
     */
    private MasterpassMerchant() {
        throw new IllegalArgumentException("Cannot instantiate this class!");
    }

    /**
     * The callback is stored in Analytics before branching, so both the wallet selector and the
     * fallback paths can reach it. With a supported locale and mobile checkout enabled, the result
     * comes later from the selector activity. Otherwise the callback is answered at once: with a
     * payment method built from two nulls when eligible wallets exist, or with error 126.
     */
    public static void addMasterpassPaymentMethod(PaymentMethodCallback paymentMethodCallback) {
        Analytics.getInstance().paymentMethodCallback = paymentMethodCallback;
        final Analytics analytics = Analytics.getInstance();
        if (WalletConfigs.isLocaleSupported() && analytics.isMexCheckoutEnabled()) {
            final Intent activity;
            // Launch payment flow via the wallet selector
            activity = new Intent(analytics.state.merchantConfiguration.getContext(), WalletSelectorActivity.class);
            // setFlags sets BROUGHT_TO_FRONT, and the later addFlags ORs in SINGLE_TOP and
            // NEW_TASK without clearing it. NEW_TASK is required because startActivity is called
            // on the configured context, which need not be an Activity.
            activity.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            // putStringArrayListExtra needs an ArrayList, so this cast throws ClassCastException
            // if installedWalletPackages holds another List type.
            activity.putStringArrayListExtra("installedWalletPackages",
                    (ArrayList<String>) analytics.state.installedWalletPackages);
            activity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // paymentMethodCheckout puts false under the same "paymentMethod" key on its mobile
            // checkout routes.
            activity.putExtra("paymentMethod", true);
            analytics.state.merchantConfiguration.getContext().startActivity(activity);
        } else {
            if (analytics.hasEligibleWallets()) {
                MasterpassPaymentMethod method = MasterpassPaymentMethodFactory.createPaymentMethod(null, null);
                analytics.paymentMethodCallback.onPaymentMethodAdded(method);
            } else {
                final MasterpassError error = new MasterpassError(126,
                        "We failed to retrieve eligible wallets. It is possible that you can retry initialization successfully.");
                analytics.paymentMethodCallback.onFailure(error);
            }
        }
    }

    /**
     * The callback is replaced before the initialization check, so it is overwritten even when
     * this method throws. The merchant user id is read from the callback's checkout request, so
     * the callback must not be null. For example, checkoutType 2 with express checkout disabled
     * skips the check, stores 2 as selectedIndex, and returns a button whose listener carries the
     * same type.
     */
    public static MasterpassButton getMasterpassButton(int checkoutType, MasterpassCheckoutCallback masterpassCheckoutCallback) {
        Analytics.getInstance().checkoutCallback = masterpassCheckoutCallback;
        final Analytics analytics = Analytics.getInstance();

        if (!analytics.initialized) {
            throw new IllegalStateException("SDK is not initialized");
        }

        // Pairing (0), pairing with checkout (1) and express checkout need a merchant user id
        if ((checkoutType == 0 || checkoutType == 1 ||
                analytics.state.merchantConfiguration.isExpressCheckoutEnabled()) && (TextUtils.isEmpty(analytics.checkoutCallback.getCheckoutRequest().getMerchantUserId()))) {
            Log.e(Analytics.TAG, "merchantUserId must be provided in order to perform pairing or pairing and checkout");
            throw new IllegalStateException("merchantUserId must be provided in order to perform pairing or pairing and checkout");
        } else {
            // selectedIndex is what masterpassCheckout later passes to startCheckout.
            analytics.state.selectedIndex = checkoutType;
        }

        return new MasterpassButton(
                analytics.state.merchantConfiguration.getContext(),
                new CheckoutButtonClickListener(analytics, checkoutType));
    }

    /**
     * -1 is neither 0 nor 1, so this overload requires a merchant user id only when express
     * checkout is enabled.
     */
    public static MasterpassButton getMasterpassButton(MasterpassCheckoutCallback masterpassCheckoutCallback) {
        return getMasterpassButton(-1, masterpassCheckoutCallback);
    }

    /**
     * Both GET requests are sent before the certificate step and finish asynchronously in their
     * callbacks. The wallet certificate is then either taken from the string cache or downloaded
     * with a POST.
     */
    public static void initialize(MasterpassMerchantConfiguration configuration,
                                  MasterpassInitCallback callback) {

        Analytics.init(configuration, callback);

        final Analytics analytics = Analytics.getInstance();

        SwitchManager configSwitchManager = analytics.switchManager;
        String configEnvironment = analytics.state.merchantConfiguration.getEnvironment();
        WalletConfigCallback configCallback = new WalletConfigCallback(analytics);
        String switchBaseUrl = SwitchManager.getMasterpassUrl(configEnvironment);
        RequestData.RequestBuilder configRequestBuilder = new RequestData.RequestBuilder();
        configRequestBuilder.method = "GET";
        // Only the environment "PRODUCTION", compared case-insensitively, reads config.json. Every
        // other environment reads environments_config.json from its own switch URL.
        configRequestBuilder.url = switchBaseUrl
                + ("PRODUCTION".equalsIgnoreCase(configEnvironment) ? "/masterpass-switch/mobilecheckout/config.json"
                : "/masterpass-switch/mobilecheckout/environments_config.json");
        RequestData configRequest = configRequestBuilder.build();
        configSwitchManager.client.requestWithValidation(ConfigResponse.class, configRequest, configCallback);

        SwitchManager schemaSwitchManager = analytics.switchManager;
        String schemaEnvironment = analytics.state.merchantConfiguration.getEnvironment();
        CardSchemaCallback cardSchemaCallback = new CardSchemaCallback(analytics);
        RequestData.RequestBuilder schemaRequestBuilder = new RequestData.RequestBuilder();
        schemaRequestBuilder.method = "GET";
        schemaRequestBuilder.url = SwitchManager.getMasterpassUrl(schemaEnvironment)
                + "/masterpass-switch/mobilecheckout/common/default-card-schema.json";
        RequestData schemaRequest = schemaRequestBuilder.build();
        schemaSwitchManager.client.requestWithValidation(CardSchemaResponse.class, schemaRequest, cardSchemaCallback);

        // An expired or not-yet-valid cached certificate makes checkValidity throw a subclass of
        // CertificateException. That is caught below, so such a certificate falls through to a
        // fresh download, as does one that fails to parse.
        if (StringCache.getCachedString("KEY_WALLET_CERT") != null) {
            try {
                if (analytics.certReady) {
                    // When the certificate is already marked ready, this returns without parsing,
                    // downloading, or calling checkInitComplete again.
                    return;
                }

                X509Certificate certificate = CryptoUtils.parseCertificate(StringCache.getCachedString("KEY_WALLET_CERT"));
                certificate.checkValidity();
                analytics.state.publicKey = certificate.getPublicKey();
                // The ready flag is set before checkInitComplete, so that check runs with the
                // certificate counted as ready.
                Analytics.setCertReady(analytics);
                Analytics.checkInitComplete(analytics);


                return;
            } catch (CertificateException e) {
                Log.e(Analytics.TAG, e.getMessage() + "\n downloading the wallet certificate");
            }
        }
        // The request body is {"walletId":"101"}. If put threw, the body would be sent as an empty
        // object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("walletId", "101");
        } catch (JSONException e) {
            Log.e(Analytics.TAG, e.getMessage());
        }
        SwitchManager certificateSwitchManager = analytics.switchManager;
        String requestJson = jsonObject.toString();
        NewServiceCallback certificateCallback = new WalletCertificateCallback(analytics);
        String certificateUrl = SwitchManager.getWalletUrl(Analytics.getInstance().state.merchantConfiguration.getEnvironment())
                + "/convergedmobile/mobileclientapi/walletapi/public/v6/2/0/mex/getcertificate";
        try {
            // The ByteBody constructor can throw UnsupportedEncodingException. In that case no
            // request is sent, and the certificate callback receives error 104 directly, so
            // initialization still reports the failure.
            ByteBody requestBody = new ByteBody(requestJson, "application/json");
            RequestData.RequestBuilder certificateRequestBuilder = new RequestData.RequestBuilder();
            certificateRequestBuilder.method = "POST";
            certificateRequestBuilder.body = requestBody;
            certificateRequestBuilder.url = certificateUrl;
            RequestData certificateRequest = certificateRequestBuilder.build();
            certificateSwitchManager.client.requestAndDispatch(CertificateResponse.class, ErrorResponse.class,
                    certificateRequest, certificateCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("downloadCertificate", e.getLocalizedMessage(), e);
            certificateCallback.onFail(new MasterpassError(104, "Request was unable to be made"));
        }
    }

    /**
     * This function formally begins a checkout and will send the events back to the merchant
     * through the callback provided.
     *
     * @param masterpassCheckoutCallback a callback defining the behavior of the merchant when a Masterpass checkout completes.
     */
    @SuppressWarnings("checkstyle:abbreviationaswordinname")
    public static void masterpassCheckout(MasterpassCheckoutCallback masterpassCheckoutCallback) {

        // selectedIndex is not set here. It keeps whatever getMasterpassButton, pairing or
        // paymentMethodCheckout last stored.
        Analytics.getInstance().checkoutCallback = masterpassCheckoutCallback;
        Analytics.getInstance().state.checkoutStarted = true;
        Analytics.getInstance().startCheckout(Analytics.getInstance().state.selectedIndex);
    }

    /**
     * Pairing needs EXPRESS_PAIRING on the selected wallet, and pair-and-checkout also needs
     * APP_TO_WEB_CHECKOUT. For example, pairAndCheckout true with APP_TO_WEB_CHECKOUT off gives
     * error 127 through the passed callback, which is not stored in Analytics. pairAndCheckout
     * false with EXPRESS_PAIRING on launches web checkout with selectedIndex 0. selectedWallet
     * must be non-null.
     */
    public static void pairing(boolean pairAndCheckout, MasterpassCheckoutCallback masterpassCheckoutCallback) {
        if (Analytics.getInstance().state.selectedWallet.isEnabled(FeatureToggles.Feature.EXPRESS_PAIRING) &&
                (!pairAndCheckout || Analytics.getInstance().state.selectedWallet.isEnabled(FeatureToggles.Feature.APP_TO_WEB_CHECKOUT))) {

            Analytics.getInstance().checkoutCallback = masterpassCheckoutCallback;
            Analytics.getInstance().state.checkoutStarted = true;
            Analytics.getInstance().state.selectedIndex = pairAndCheckout ? 1 : 0;
            Analytics.getInstance().launchCheckout("WEB_CHECKOUT", null, null);
        } else {
            masterpassCheckoutCallback.onCheckoutError(new MasterpassError(127,
                    "We failed to retrieve eligible wallets. It is possible that you can retry initialization successfully."));
        }
    }


    /**
     * This function formally begins a payment checkout and will send the events back to the merchant
     * through the callback provided.
     *
     * @param paymentMethodId              id of the selected payment method.
     * @param masterpassCheckoutCallback a callback defining the behavior of the merchant when a payment checkout completes.
     */
    public static void paymentMethodCheckout(
            String paymentMethodId,
            MasterpassCheckoutCallback masterpassCheckoutCallback) {

        // The destination string and bundle are chosen here and passed together to a single
        // launchCheckout call at the end.
        String destination;
        Bundle bundle;
        final Analytics analytics = Analytics.getInstance();
        analytics.checkoutCallback = masterpassCheckoutCallback;

        // Mobile wallet checkout needs a payment method id, a supported locale and an eligible wallet
        if (null != paymentMethodId && WalletConfigs.isLocaleSupported() &&
                analytics.isMexCheckoutEnabled()) {
            // isMexActive chooses between the recognized and unrecognized mobile flows. Both flows
            // get the same bundle.
            if (analytics.isMexActive()) {
                destination = "MEX_RECOGNIZED_CHECKOUT";
                new MexDatabaseHelper(analytics.state.merchantConfiguration.getContext()).
                        getWalletDetails(paymentMethodId);

                bundle = new Bundle();
                bundle.putBoolean("paymentMethod", false);
            } else {
                destination = "MEX_UNRECOGNIZED_CHECKOUT";
                bundle = new Bundle();
                bundle.putBoolean("paymentMethod", false);
            }
        } else {
            // Web checkout is the fallback for a null id, an unsupported locale, or mobile
            // checkout being disabled. Resetting selectedIndex to -1 keeps the state away from the
            // pairing value 0 and the pairing-with-checkout value 1.
            destination = "WEB_CHECKOUT";
            bundle = new Bundle();
            bundle.putString("walletName", "masterpass");
            bundle.putBoolean("isProgrammaticWebCheckout", true);
            analytics.state.selectedIndex = -1;
        }

        analytics.launchCheckout(destination, null, bundle);
    }

    /**
     * This replaces any earlier user details in the shared state, with no checks.
     */
    public static void setUserDetails(UserSetup userSetup) {
        Analytics.getInstance().state.userSetup = userSetup;
    }
}
