/*
 * Holds the single SDK session and drives its asynchronous start-up. The constructor wires an HTTP
 * stack, a three-step checkout handler chain, the disk string cache, secure preferences and wallet
 * storage, then requests the text manifest. Start-up succeeds only when the manifest listener, the
 * certificate callback and setWalletsLoaded have each raised their flag and checkInitComplete sees
 * all three; notifyInitError ends it early instead. initFinished lets at most one of those
 * outcomes reach the init callback. Afterwards startCheckout picks a checkout event and
 * launchCheckout passes it to the handler chain, while clearSession and resetWithSession wipe
 * stored wallet data and issue a new instance id.
 */
package com.sylatix.mp.checkout;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This class is a singleton that provides access to the SDK.
 */
class Analytics implements CheckoutSession {

    static final String TAG = Analytics.class.getSimpleName();

    /**
     * Set by init and reset only by clearInstance; volatile so that a cleared or new instance is
     * seen across threads.
     */
    private static volatile Analytics instance;
    private static final Object LOCK = new Object();

    MasterpassCheckoutCallback checkoutCallback;
    /**
     * True only after start-up succeeds; notifyInitError sets it back to false.
     */
    boolean initialized;
    /**
     * Start-up flags: the manifest flag comes from the ready listener, the certificate flag from
     * WalletCertificateCallback, and the wallets flag from setWalletsLoaded. checkInitComplete
     * needs all three.
     */
    boolean certReady;
    boolean manifestLoaded;
    boolean walletsLoaded;
    /**
     * Set by whichever of checkInitComplete or notifyInitError runs first. Once it is true,
     * neither acts again, and the card schema and certificate callbacks ignore their results.
     */
    boolean initFinished;
    String sessionId;
    String walletName;

    /**
     * Nulled once it has been called, on success or on failure, so it is not held after start-up.
     */
    MasterpassInitCallback initCallback;
    PaymentMethodCallback paymentMethodCallback;

    CheckoutState state;

    SwitchManager switchManager;

    CheckoutPreferences preferences;
    WalletStorage walletStorage;
    /**
     * Head of the handler chain built in the constructor; every checkout event enters here.
     */
    private BaseEventHandler eventHandler;

    /**
     * Kept in memory only and false on each construction; it is separate from the PIN status
     * stored in preferences.
     */
    private boolean pinEnabled;
    private PreferencesHolder preferencesHolder;

    private Analytics(MasterpassMerchantConfiguration merchantConfiguration,
                                         MasterpassInitCallback initCallback) {

        this.initCallback = initCallback;

        // State must exist first because createHttpConfig, called a few lines below, reads its
        // merchant configuration.
        state = new CheckoutState(merchantConfiguration);

        // Four core threads. Once the four-slot queue is full, the pool grows to fifteen threads,
        // and extra threads stop after 30 idle seconds. Work beyond fifteen running tasks plus
        // four queued is rejected.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 15,
                30, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(4));
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(executor);
        HttpClient httpClient = new HttpClient(callbackDispatcher);
        RequestContext requestContext = RequestContext.create(createHttpConfig());
        JsonSerializer jsonSerializer = new JsonSerializer();
        CachingRequestClient requestClient = new CachingRequestClient(requestContext,
                httpClient, jsonSerializer);

        switchManager = new SwitchManager(requestClient);

        CheckoutState commonState = state;
        BaseEventHandler handler = new MexRecognizedHandler(commonState);

        BaseEventHandler mexUnrecognizedHandler = new MexUnrecognizedHandler(commonState);
        BaseEventHandler webCheckoutHandler = new WebCheckoutLauncher(commonState);

        // Orders the chain as recognized handler, then unrecognized handler, then web launcher;
        // eventHandler keeps only the head.
        handler.nextAction = mexUnrecognizedHandler;
        mexUnrecognizedHandler.nextAction = webCheckoutHandler;

        eventHandler = handler;

        Context context = state.merchantConfiguration.getContext();
        // The disk cache is static, so only the first instance creates and opens it, and it
        // survives clearInstance and a later init.
        if (StringCache.cache == null) {
            File file = new File(context.getCacheDir(), "/mp_cache");
            DiskCache cache = new DiskCache(file, (byte) 0);
            StringCache.cache = cache;
            cache.open();
        }

        SecureStorage secureStorage = SecureStorageFactory.create(
                state.merchantConfiguration.getContext());

        preferences = new CheckoutPreferences(secureStorage);

        Context wscontext = state.merchantConfiguration.getContext();
        walletStorage = new MexDatabaseHelper(wscontext);
        preferencesHolder = new PreferencesHolder(preferences);
        pinEnabled = false;

        // The instance id is made once and persisted, so it stays the same across launches until
        // clearSession or resetWithSession replaces it.
        String instanceId = preferences.getMerchantAppInstanceId();

        if (instanceId == null) {
            instanceId = UUID.randomUUID().toString();
            preferences.setMerchantAppInstanceId(instanceId);
        }

        state.checkoutId = instanceId;

        StringResolver stringResolver = StringResolver.getInstance();
        CheckoutState resolverState = state;
        SwitchManager resolverSwitchManager = switchManager;
        AssetProvider assetProvider = new AssetProvider(state.merchantConfiguration.getContext());
        // Manifest arrival is one of the three start-up conditions, so the listener marks it and
        // then checks whether the other two are already met.
        ReadyListener readyListener = new ReadyListener() {
            @Override
            public final void onReady() {
                setManifestLoaded(Analytics.this);
                checkInitComplete(Analytics.this);
            }
        };
        // The resolver is a shared singleton. These fields must be set before the manifest request
        // below, whose callback works on this resolver.
        stringResolver.session = resolverState;
        stringResolver.serviceClient = resolverSwitchManager;
        stringResolver.assetProvider = assetProvider;
        stringResolver.loadListener = readyListener;

        // load the string manifest
        SwitchManager manifestSwitchManager = stringResolver.serviceClient;
        String environment = stringResolver.session.merchantConfiguration.getEnvironment();
        TextManifestCallback manifestCallback = new TextManifestCallback(stringResolver);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        RequestData.RequestBuilder requestBuilder = new RequestData.RequestBuilder();
        requestBuilder.method = "GET";
        // The manifest URL is the environment's base URL plus a fixed path; the reply goes to
        // TextManifestCallback, which holds the resolver.
        requestBuilder.url = SwitchManager.getMasterpassUrl(environment)
                + "/masterpass-switch/mobilecheckout/2/manifest.json";
        RequestData request = requestBuilder.setHeaders(headers).build();
        manifestSwitchManager.client.requestWithValidation(String.class, request, manifestCallback);

        // Sets the default font and the attribute through which layouts can choose another.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Medium.ttf")
                .setFontAttrId(com.sylatix.mp.checkout.merchant.R.attr.fontPath)
                .build());
    }

    /**
     * Sets a 15-second timeout and attaches one bundled certificate to both the wallet URL and the
     * main service URL. If the asset can't be read or parsed, the error is logged and the config
     * comes back with only the timeout set.
     */
    private ConnectionConfig createHttpConfig() {

        ConnectionConfig.Builder builder = new ConnectionConfig.Builder();
        builder.timeoutMillis = 15000;

        try (InputStream certStream = state.merchantConfiguration
                .getContext().getAssets().open("L1K.cer")) {

            CertificateFactory cf = CertificateFactory.getInstance("X509");
            Certificate cert = cf.generateCertificate(certStream);

            builder.addCertificate(
                    SwitchManager.getWalletUrl(state.merchantConfiguration.getEnvironment()),
                    cert);

            builder.addCertificate(
                    SwitchManager.getMasterpassUrl(state.merchantConfiguration.getEnvironment()),
                    cert);

        } catch (IOException | CertificateException e) {
            Log.e(TAG, e.getMessage());
        }

        return new ConnectionConfig(builder);
    }

    /**
     * Chooses the checkout event. Example: type 2 with a supported locale and a stored status of
     * ACTIVE gives MEX_RECOGNIZED_CHECKOUT. Type 2 with both checks failing and app-to-web off
     * sends error 127 to the checkout callback, and nothing is launched.
     */
    final void startCheckout(int checkoutType) {
        String event = "WEB_CHECKOUT";

        Bundle extras = new Bundle();
        extras.putBoolean("paymentMethod", false);

        // checkout types 0 and 1 always go to web checkout
        if (checkoutType != 1 && checkoutType != 0) {
            if (WalletConfigs.isLocaleSupported() && isMexActive()) {
                event = "MEX_RECOGNIZED_CHECKOUT";
            } else if (WalletConfigs.isLocaleSupported() && isMexCheckoutEnabled()) {
                event = "MEX_UNRECOGNIZED_CHECKOUT";
            } else {
                if (!isAppToWebEnabled()) {
                    MasterpassError error = new MasterpassError(127,
                            "We failed to retrieve eligible wallets. It is possible that you can retry initialization successfully.");
                    checkoutCallback.onCheckoutError(error);
                    return;
                }

                // Only this fallback sets these extras; type 0 and 1 web checkouts leave them
                // unset.
                extras.putString("walletName", "masterpass");
                extras.putBoolean("isProgrammaticWebCheckout", true);
            }
        }

        launchCheckout(event, null, extras);
    }

    /**
     * Hands pairing to the shared TaskRunner with the current environment and the request body;
     * the result goes to cb.
     */
    @Override
    public final void execute(PairingRequestBody requestData, Object mexCardsCallback,
                              UseCase.Callback<PairingExecutor.PairingResult> cb) {
        TaskRunner.getInstance().execute(new PairingExecutor(mexCardsCallback, switchManager),
                new PairingExecutor.PairingInput(state.merchantConfiguration.getEnvironment(),
                        requestData), cb);
    }

    /**
     * Before the event is handled, copies the merchant's current request into state, fetched fresh
     * from the callback on each launch. It takes the payment-method request when the extras say
     * paymentMethod, otherwise the checkout request; null extras count as a checkout.
     */
    final void launchCheckout(String event, RequestCallback navCallback, Bundle extras) {

        if (extras != null && extras.getBoolean("paymentMethod", false)) {
            state.addPaymentRequest = paymentMethodCallback.getPaymentMethodRequest();
        } else {
            state.checkoutRequest = checkoutCallback.getCheckoutRequest();
        }

        // Without a caller callback, success is ignored and any error goes to the merchant's
        // checkout callback.
        if (navCallback == null) {
            eventHandler.execute(event, new RequestCallback() {
                @Override
                public void onSuccess() {
                    // no op
                }

                @Override
                public void onError(MasterpassError error) {
                    String tag  = TAG;
                    checkoutCallback.onCheckoutError(error);
                }
            }, extras);
        } else {
            eventHandler.execute(event, navCallback, extras);
        }
    }

    /**
     * Signs the user out of walletId and always issues a fresh instance id. It clears the device
     * id, the wallet selector, the default card, the stored cards and wallet details, the stored
     * status and wallet, the fingerprint tokens and the PIN status. It acts on the state,
     * preferences and storage passed in, not on this object's fields.
     */
    @Override
    public final void clearSession(String walletId, CheckoutState state,
                            CheckoutPreferences preferences, WalletStorage walletStorageApi) {
        state.deviceId = null;
        state.walletSelectorEnabled = false;

        // The new id is saved in both state and preferences so that the next launch uses it too.
        String sessionId = UUID.randomUUID().toString();

        preferences.clearDefaultPaymentCardId();
        walletStorageApi.deletePaymentCards(walletId);
        walletStorageApi.deleteWalletDetails(walletId);
        preferences.setMexStatus("");
        preferences.setMexWallet(null);

        state.checkoutId = sessionId;
        preferences.setMerchantAppInstanceId(sessionId);

        state.checkoutId = sessionId;

        preferences.clearFingerprintTokens();

        preferences.setPinStatusEnabled(false);
    }

    /**
     * Does the same wipe as clearSession, on this object's fields. A non-null sessionId is reused
     * and leaves the device id and wallet selector alone. Example: ("w1", null) creates a new id
     * and clears the device id; ("w1", "abc") sets checkoutId to "abc" and keeps the device id.
     */
    @Override
    public final void resetWithSession(String walletId, String sessionId) {
        if (sessionId == null) {
            state.deviceId = null;
            state.walletSelectorEnabled = false;
            sessionId = UUID.randomUUID().toString();
        }

        preferences.clearDefaultPaymentCardId();
        walletStorage.deletePaymentCards(walletId);
        walletStorage.deleteWalletDetails(walletId);
        preferences.setMexStatus("");
        preferences.setMexWallet(null);
        preferences.setMerchantAppInstanceId(sessionId);

        state.checkoutId = sessionId;

        preferences.clearFingerprintTokens();

        preferences.setPinStatusEnabled(false);
    }

    @Override
    public final void setPinEnabled(boolean pinEnabled) {
        this.pinEnabled = pinEnabled;
    }

    @Override
    public final boolean isPinEnabled() {
        return pinEnabled;
    }

    /**
     * Reads the raw stored status. Only an exact, case-sensitive ACTIVE counts, so a missing or
     * empty value reads as inactive.
     */
    final boolean isMexActive() {
        return "ACTIVE".equals(preferencesHolder.preferences.store.get("MEX_STATUS"));
    }

    @Override
    public final PaymentMethodCallback getPaymentMethodCallback() {
        return paymentMethodCallback;
    }

    @Override
    public final CheckoutPreferences getPreferences() {
        return preferences;
    }

    @Override
    public final WalletStorage getWalletStorage() {
        return walletStorage;
    }

    @Override
    public final CheckoutState getState() {
        return state;
    }

    @Override
    public final MasterpassCheckoutRequest getCheckoutRequest() {
        return state.checkoutRequest;
    }

    @Override
    public final MasterpassCheckoutCallback getCheckoutCallback() {
        return checkoutCallback;
    }

    /**
     * False for a null or empty wallet list.
     */
    final boolean hasEligibleWallets() {
        return state.availableWallets != null && !state.availableWallets.isEmpty();
    }

    /**
     * Reads selectedWallet, which updateFeatureToggles creates when it is absent.
     */
    final boolean isMexCheckoutEnabled() {
        return state.selectedWallet.isEnabled(FeatureToggles.Feature.MEX_CHECKOUT);
    }

    final boolean isAppToWebEnabled() {
        return state.selectedWallet.isEnabled(FeatureToggles.Feature.APP_TO_WEB_CHECKOUT);
    }

    /**
     * Throws on a second call while an instance exists. Because notifyInitError clears the
     * instance, init can be called again after a failed start-up.
     */
    static synchronized void init(MasterpassMerchantConfiguration merchantConfiguration,
                                  MasterpassInitCallback callback) {
        if (instance != null) {
            throw new IllegalStateException("SDK is already initialized");
        }

        instance = new Analytics(merchantConfiguration, callback);
    }

    /**
     * Throws until init has run, and again after a failed start-up has cleared the instance.
     */
    static Analytics getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                throw new IllegalStateException("SDK is not initialized");
            }

            return instance;
        }
    }

    static synchronized void clearInstance() {
        instance = null;
    }

    /**
     * Acts only if start-up hasn't finished. It calls the init callback first, then drops state,
     * switchManager and preferences and clears the singleton so that init can be retried.
     * initFinished is set last, so later success or failure signals are ignored.
     */
    static void notifyInitError(Analytics analytics, int code, String message) {
        MasterpassError error = new MasterpassError(code, message);

        if (!analytics.initFinished) {
            analytics.initCallback.onInitError(error);
            analytics.initialized = false;
            analytics.initCallback = null;

            analytics.state = null;
            analytics.switchManager = null;
            analytics.preferences = null;

            clearInstance();

            analytics.initFinished = true;
        }
    }

    /**
     * Rebuilds the toggles from the global flags, one CountryConfig per available wallet (its code
     * as the country name) and the merchant locale's country. Example: two entries coded US and GB
     * give two configs, and a null list gives none. Fingerprint tokens are cleared when DLA is
     * off.
     */
    static void updateFeatureToggles(Analytics analytics) {
        if (analytics.state.selectedWallet == null) {
            analytics.state.selectedWallet = new FeatureToggles();
        }

        List<CountryConfig> countryConfigs = new ArrayList<>();

        if (analytics.state.availableWallets != null) {
            for (CountryInfo info : analytics.state.availableWallets) {
                CountryConfig config = new CountryConfig();
                config.countryName = info.code;
                config.featureConfig = info.featureFlagsState;

                countryConfigs.add(config);
            }
        }

        FeatureToggles toggles = analytics.state.selectedWallet;
        FeatureFlags featureFlags = analytics.state.globalConfig.getFeatureFlags();
        String countryName = analytics.state.merchantConfiguration.getLocale().getCountry();

        toggles.features = featureFlags;
        toggles.countries = countryConfigs;
        toggles.countryName = countryName;
        // Drops any map left by an earlier call, since its inputs have just been replaced.
        toggles.featureMap = null;

        if (!analytics.state.selectedWallet.isEnabled(FeatureToggles.Feature.DLA)) {
            analytics.preferences.clearFingerprintTokens();
        }
    }

    /**
     * Like setManifestLoaded and setCertReady, this only raises a flag and returns true;
     * checkInitComplete must run afterwards for start-up to finish.
     */
    static boolean setWalletsLoaded(Analytics analytics) {
        analytics.walletsLoaded = true;
        return true;
    }

    /**
     * Fires success only when all three flags are set and no outcome has yet been reported.
     * initialized is set before the callback so that the callback sees the SDK as ready.
     */
    static void checkInitComplete(Analytics analytics) {
        if (analytics.manifestLoaded && analytics.certReady && analytics.walletsLoaded
                && !analytics.initFinished) {
            analytics.initialized = true;
            analytics.initCallback.onInitSuccess();
            analytics.initCallback = null;
            analytics.initFinished = true;
        }
    }

    static boolean setManifestLoaded(Analytics analytics) {
        analytics.manifestLoaded = true;
        return true;
    }

    static boolean setCertReady(Analytics analytics) {
        analytics.certReady = true;
        return true;
    }
}
