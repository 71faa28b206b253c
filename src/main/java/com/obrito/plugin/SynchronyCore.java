/*
 * Acts as the plug-in's process-wide hub. One lazily created instance builds each feature module,
 * passing itself so modules reach each other through its getters, then runs each module's setup
 * step. It tracks the live screen controller through a weak reference guarded by lock, and
 * getCurrentSection hands out a detached controller when none is alive. Logout resets modules and
 * the section on the caller's thread, then hands the server session calls to GpShopperSdk.execute.
 * It also builds asset URLs, routes push intents and forwards deprecated calls to the modules that
 * own the data.
 */
package com.obrito.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.dratara.sdk.pushnotification.GpPushNotification;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public final class SynchronyCore {

    /**
     * Tri-state: null means never set, and isInitialized reads both null and false as not
     * initialized.
     */
    private static Boolean loggedIn;
    private static SynchronyCore instance;
    /**
     * Guards currentView; handlePushIntent, createView and getCurrentSection read or replace it
     * only while holding this lock.
     */
    private final Object lock = new Object();
    private final SdkInitializer sdkInitializer;
    private final PluginEventDispatcher dispatcher;
    private final AccountRepository accountRepository;
    private final LoginFlow loginFlow;
    private final ApplyManager applyManager;
    private final DeviceIdStore deviceIdStore;
    private final BannerManager bannerManager;
    private final OffersRepository offersRepository;
    private final PaymentManager paymentManager;
    private final AccountActivityManager accountActivityManager;
    private final RewardsRepository rewardsRepository;
    private final RegistrationFlow registrationFlow;
    private final PasswordResetFlow passwordResetFlow;
    private final LookupUserIdFlow lookupUserIdFlow;
    private final CardRepository cardRepository;
    private final NavigationController navigationController;
    private final PayfoneAuthManager payfoneAuthManager;
    /**
     * Starts true; being atomic, its reads and writes from any thread see the latest value.
     */
    private final AtomicBoolean enabledFlag = new AtomicBoolean(true);
    final SessionTimer sessionTimer;
    private Context appContext;
    /**
     * Weak, so the hub does not keep a discarded screen alive; it stays empty until createView
     * runs.
     */
    private WeakReference<ScreenController> currentView = new WeakReference<>(null);

    /**
     * Returns the same single instance as getOrCreateInstance.
     */
    @Deprecated
    public static synchronized SynchronyCore getInstance() {
        return getOrCreateInstance();
    }

    /**
     * Lazy singleton under the class lock: the first call runs UiThread.init before the
     * constructor, so UiThread is set up before any module is built; later calls return the stored
     * instance.
     */
    static synchronized SynchronyCore getOrCreateInstance() {
        if (instance == null) {
            UiThread.init();
            instance = new SynchronyCore();
        }
        return instance;
    }

    public static Context wrapWithTheme(Context context) {
        return new ContextThemeWrapper(context, R.style.sypi_BaseTheme);
    }

    /**
     * Tries the context chain first, then the current plug-in fragment's activity; returns null
     * when neither gives one, e.g. for an application context with no fragment attached.
     */
    public static Activity getActivity(Context context) {
        Activity activity = unwrapActivity(context);
        if (activity != null)
            return activity;

        SynchronyPlugInFragment fragment = SynchronyPlugInFragment.findCurrent();
        if (fragment != null) {
            FragmentActivity fragmentActivity = fragment.getActivity();
            if (fragmentActivity != null)
                return fragmentActivity;
        }
        return null;
    }

    /**
     * Recurses through ContextWrapper base contexts, so a ContextThemeWrapper from wrapWithTheme
     * around an Activity still yields that Activity; a context that is neither ends with null.
     */
    private static Activity unwrapActivity(Context context) {
        if (context == null)
            return null;
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return unwrapActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static synchronized boolean isInitialized() {
        return loggedIn != null && loggedIn;
    }

    /**
     * Works in two phases: every module is constructed first with this hub, then the setup calls
     * run, so setup code can reach any module through the getters. While a module's constructor
     * runs, the fields assigned after it are still null, so their getters return null during that
     * phase.
     */
    private SynchronyCore() {
        this.sessionTimer = new SessionTimer(this);
        this.dispatcher = new PluginEventDispatcher();
        this.sdkInitializer = new SdkInitializer(this);
        this.accountRepository = new AccountRepository(this);
        this.loginFlow = new LoginFlow(this);
        this.applyManager = new ApplyManager(this);
        this.navigationController = new NavigationController(this);
        this.deviceIdStore = new DeviceIdStore(this);
        this.bannerManager = new BannerManager(this);
        this.offersRepository = new OffersRepository(this);
        this.paymentManager = new PaymentManager(this);
        this.accountActivityManager = new AccountActivityManager(this);
        this.rewardsRepository = new RewardsRepository(this);
        this.cardRepository = new CardRepository();
        this.registrationFlow = new RegistrationFlow(this);
        this.passwordResetFlow = new PasswordResetFlow(this);
        this.lookupUserIdFlow = new LookupUserIdFlow(this);
        this.payfoneAuthManager = new PayfoneAuthManager(this);

        // Setup runs in the order written; applyManager is registered with the dispatcher last,
        // after its loadConfig call.
        sdkInitializer.setListeners(dispatcher);
        navigationController.loadDependencies();
        accountRepository.init();
        deviceIdStore.init();
        bannerManager.refreshProfile();
        offersRepository.initUser();
        paymentManager.loadAccount();
        accountActivityManager.init();
        rewardsRepository.loadAccount();
        applyManager.loadConfig();
        dispatcher.registerObserver(applyManager);

    }

    /**
     * Requires a non-null context; only its application context is kept, so an Activity passed
     * here is not held.
     */
    void start(Context context, int programId, String appId, String configId, String pushToken, String baseUrl) {
        if (context == null)
            throw new IllegalArgumentException("Context can not be null");
        appContext = context.getApplicationContext();
        sdkInitializer.start(context, programId, configId, appId, baseUrl, pushToken);
    }

    void stop() {
        sdkInitializer.stop();
    }

    /**
     * Clears cached data in six modules without touching the section or the login flow, unlike
     * doLogout.
     */
    void resetModules() {
        accountActivityManager.reset();
        paymentManager.reset();
        rewardsRepository.reset();
        accountRepository.reset();
        bannerManager.clearBanners();
        offersRepository.clearCache();
    }

    void notifyObservers(SessionListener.SessionEvent event) {
        dispatcher.notifyObservers(event);
    }

    void dispatchPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        SynchronyPlugInFragment.getInstance().handlePermissionResult(requestCode, permissions,
                grantResults);
    }

    /**
     * An account marked logged in whose section has no session is logged out; the login is marked
     * in progress first, as doLogout also does.
     */
    void checkSessionState() {
        if (accountRepository.isLoggedIn() && !getCurrentSection().hasSession()) {
            loginFlow.markLoginInProgress();
            doLogout();
        }
    }

    public void doLogout() {
        // Does nothing before the SDK is initialized, so nothing is reset and no logout requests
        // are sent.
        if (!sdkInitializer.isInitialized()) return;
        sessionTimer.disableInteraction();
        // Read before accountRepository.logout, so notifyLogout fires only when a login was
        // active.
        boolean wasLoggedIn = accountRepository.isLoggedIn();
        // Any exception in these steps is logged and the rest of the block is skipped, but
        // clearSession still runs after the catch.
        try {
            getCurrentSection().reset();
            accountRepository.logout();
            accountActivityManager.reset();
            paymentManager.reset();
            rewardsRepository.reset();
            loginFlow.resetState();
            // The login page shows after a logout: the login check of the sections built again
            // skips the persistent login, which waits for a new visit.
            loginFlow.markLoginInProgress();
            getCurrentSection().handleLogout();
            // Posted rather than run now, so the in-progress mark stays set until the UI thread
            // reaches it, after the calls above have returned.
            UiThread.runOnUiThread(loginFlow::clearLoginInProgress);
            if (wasLoggedIn)
                notifyLogout();
            // LOG_OUT goes to every observer even when no login was active.
            notifyObservers(SessionListener.SessionEvent.LOG_OUT);
        } catch (Throwable t) {
            SypiLogger.logException(t);
        }
        clearSession();
    }

    public void clearSession() {
        // Hands the server calls to GpShopperSdk.execute rather than making them here.
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                clearStoredSession();
            }
        });
    }

    /**
     * Each request has its own try, so a failed logout call does not stop the device_session call;
     * the section is cleared in the finally even if that second call throws.
     */
    private void clearStoredSession() {
        try {
            new ApiRequest("logout").execute();
        } catch (Throwable t) {
            SypiLogger.logException(t);
        }
        try {
            new ApiRequest("device_session").execute();
        } catch (Throwable e) {
            SypiLogger.logException(e);
        } finally {
            getCurrentSection().clear();
        }
    }

    public void notifyLogout() {
        // Dispatches the account's login state as it is at this moment, not a fixed value.
        dispatcher.dispatchLoginStatus(accountRepository.isLoggedIn());
    }

    /**
     * Reports SDK initialization, not whether an account is logged in; isAccountAuthenticated
     * gives the account state.
     */
    @Deprecated
    public boolean isLoggedIn() {
        return sdkInitializer.isInitialized();
    }

    /**
     * Unlike getActivity, this looks only at the current fragment and returns null when there is
     * none.
     */
    public static Activity getCurrentActivity() {
        SynchronyPlugInFragment fragment = SynchronyPlugInFragment.findCurrent();
        if (fragment == null)
            return null;
        return fragment.getActivity();
    }

    @Deprecated
    public String encrypt(String plainText)
            throws BadPaddingException, IllegalBlockSizeException {
        return deviceIdStore.encrypt(plainText);
    }

    @Deprecated
    public String resolveId(final boolean isNew, String sourceId)
            throws BadPaddingException, IllegalBlockSizeException {
        return deviceIdStore.resolveId(isNew, sourceId);
    }

    @Deprecated
    public String loadStoredId() {
        return deviceIdStore.loadStoredId();
    }

    @Deprecated
    public String getUserId() {
        return accountRepository.getUserId();
    }

    @Deprecated
    public void saveUserId(String userId) {
        accountRepository.saveUserId(userId);
    }

    @Deprecated
    public void clearUserId() {
        accountRepository.clearUserId();
    }

    @Deprecated
    public ApiRequest createSnapshotRequest() {
        return accountRepository.createSnapshotRequest();
    }

    @Deprecated
    public void fetchSnapshot(ApiCallback callback) {
        accountRepository.fetchSnapshot(callback);
    }

    @Deprecated
    public void fetchAccount() {
        accountRepository.fetchAccount(null);
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * A null argument is ignored and the current context is kept; otherwise the application
     * context is stored.
     */
    public void setAppContext(Context appContext) {
        if (appContext != null)
            this.appContext = appContext.getApplicationContext();
    }

    @Deprecated
    public JsonObject getBannerResponse() {
        return bannerManager.getBannersByPosition();
    }

    @Deprecated
    public boolean isAccountAuthenticated() {
        return accountRepository.isLoggedIn();
    }

    @Deprecated
    public void loadAuthJson() {
        accountRepository.loadAuthJson();
    }

    @Deprecated
    public JsonObject getAuthObject() {
        return accountRepository.getAuthObject();
    }

    @Deprecated
    public String getProfileId() {
        return accountRepository.getProfileId();
    }

    /**
     * False when no config instance exists yet.
     */
    public boolean hasConfig() {
        SypiConfig config = SypiConfig.getInstance();
        return config != null && config.isSnapshotEnabled();
    }

    @Deprecated
    public BannerItem findBannerOrDefault(String code, String defaultUrl) {
        return bannerManager.findBannerOrDefault(code, defaultUrl);
    }

    @Deprecated
    public BannerItem findBannerMatching(String code, String link, boolean useFullMatch) {
        return bannerManager.findBannerMatching(code, link, useFullMatch);
    }

    @Deprecated
    public List<BannerItem> getBannersForPosition(String position) {
        return bannerManager.getBannersForPosition(position);
    }

    @Deprecated
    public String getAccountCardArt(String reset) {
        return bannerManager.getAccountCardArt(reset);
    }

    /**
     * The root check runs only when config exists and sets rooted_jailbroken_device_check to true;
     * otherwise the device is reported as not rooted.
     */
    boolean isRootedDevice() {
        SypiConfig config = SypiConfig.getInstance();
        if (config != null && config.getBooleanOrDefault("rooted_jailbroken_device_check", false))
            return RootDetector.isRooted();
        return false;
    }

    boolean addConfigListener(SynchronyPlugIn.ConfigListener listener) {
        return dispatcher.addConfigListener(listener);
    }

    boolean removeConfigListener(SynchronyPlugIn.ConfigListener listener) {
        return dispatcher.removeConfigListener(listener);
    }

    public void registerObserver(SessionListener observer) {
        dispatcher.registerObserver(observer);
    }

    public void setToken(String token) {
        dispatcher.dispatchEvent(token);
    }

    @Deprecated
    public AccountSession getAccountStore() {
        return accountRepository.getAccountStore();
    }

    @Deprecated
    public GpShopperSdk getSdk() {
        return sdkInitializer.getSdk();
    }

    @Deprecated
    public String loadProfileId() {
        return accountRepository.loadProfileId();
    }

    /**
     * Matches either backend name, ignoring case; a null backend type gives false, since
     * equalsIgnoreCase(null) is false.
     */
    public boolean isRetailCard() {
        String backendType = getConfig().getString("backend_type");
        return "retail_card".equalsIgnoreCase(backendType)
                || "retail_card_gen5".equalsIgnoreCase(backendType);
    }

    public boolean isRetailCardGen5() {
        // Like isRetailCard, a null backend type reads as false.
        return "retail_card_gen5".equalsIgnoreCase(
                getConfig().getString("backend_type"));
    }

    public boolean isPaymentSolutions() {
        return "payment_solutions".equalsIgnoreCase(
                getConfig().getString("backend_type"));
    }

    public boolean hasFeature() {
        SypiConfig config = SypiConfig.getInstance();
        return config != null && config.isRewardsEnabled();
    }

    public boolean isEnabledFlag() {
        return enabledFlag.get();
    }

    public void setEnabledFlag(boolean flag) {
        this.enabledFlag.set(flag);
    }

    void setPreFillData(ApplyPreFillData preFillData) {
        applyManager.setPreFillData(preFillData);
    }

    public ApplyPreFillData getPreFillData() {
        return applyManager.getPreFillData();
    }

    /**
     * Uses the config id that the SDK initializer holds.
     */
    public String getAssetUrl(String key) {
        return buildAssetUrl(sdkInitializer.getConfigId(), key);
    }

    public static String buildAssetUrl(int configId, String key) {
        // Once isInitialized is true, this first branch is taken for every key, so configId is not
        // used and empty keys and full URLs get no special case.
        if (isInitialized()) {
            return String.format(Locale.US, "%s/assets/390/%s", filesHost("https://files.example"), key);
        } else if (TextUtils.isEmpty(key)) {
            SypiLogger.errorTagged("sypi", "FileMngrUrl illegal arguments");
            return filesHost("https://files.example") + "/";
        } else if (key.contains("http")) {
            return key;
        } else {
            // E.g. configId 12 and key "logo.png" give the default host followed by
            // /assets/12/logo.png when the files-host property is unset.
            return String.format(Locale.US, "%s/assets/%d/%s",
                    filesHost("https://files.example"), configId, key);
        }
    }

    /**
     * The host the plug-in's files (assets, images, service certificate) come from: the given
     * host, or the one the system property "com.obrito.plugin.files.url" names, when it is set.
     */
    static String filesHost(String defaultHost) {
        String host = System.getProperty("com.obrito.plugin.files.url");
        return TextUtils.isEmpty(host) ? defaultHost : host;
    }

    /** A file's URL with its host as filesHost gives it. */
    static String filesUrl(String url) {
        // Passing "$0" as the default makes the replacement the matched scheme and host, so with
        // the property unset the URL comes back unchanged; with it set to a host h, a URL whose
        // path is /x.png becomes h followed by /x.png. A $ or backslash in the property value is
        // read as a replacement escape.
        return url.replaceFirst("^https?://[^/]+", filesHost("$0"));
    }

    public boolean handlePushIntent(Intent intent) {
        // Returns false for an intent without this push extra, leaving that intent to the caller.
        GpPushNotification pnObj = intent.getParcelableExtra("gpsPnObj31990");
        if (pnObj == null) return false;
        SypiLogger.debug("", "Processing push notification");

        ScreenController controller;
        // The controller is read under lock but used after the lock is released, so showMessage
        // never runs while lock is held.
        synchronized (lock) {
            controller = currentView.get();
        }
        // With no live screen, the push goes to the navigation controller as a deep link; with
        // one, it is shown on that screen.
        if (controller == null)
            navigationController.handleDeepLink(pnObj.getScriptType(), pnObj.getScriptValue());
        else
            controller.showMessage(pnObj.getScriptType(), pnObj.getScriptValue());
        return true;
    }

    public SessionTimer getSessionTimer() {
        return sessionTimer;
    }

    /**
     * Rejects a null root, registers the new controller for session events and makes it the
     * current controller.
     */
    ScreenController createView(ViewGroup root) {
        if (root == null) {
            throw new IllegalArgumentException("Sypi root view can not be null");
        }
        ScreenController controller = new ScreenController(root, this);
        registerObserver(controller);
        synchronized (lock) {
            currentView = new WeakReference<>(controller);
            return controller;
        }
    }

    /**
     * Never returns null: with no live controller, each call returns a new detached
     * ScreenController that is not stored, so state set on it is not seen by the next call.
     */
    public ScreenController getCurrentSection() {
        synchronized (lock) {
            ScreenController controller = currentView.get();
            if (controller == null) {
                return new ScreenController(this);
            }
            return controller;
        }
    }

    public LoginFlow getLoginFlow() {
        return loginFlow;
    }

    public ApplyManager getApplyManager() {
        return applyManager;
    }

    NavigationController getNavigationController() {
        return navigationController;
    }

    public SypiConfig getConfig() {
        return SypiConfig.getInstance();
    }

    public RegistrationFlow getRegistrationFlow() {
        return registrationFlow;
    }

    public PasswordResetFlow getPasswordResetFlow() {
        return passwordResetFlow;
    }

    public SdkInitializer getSdkInitializer() {
        return sdkInitializer;
    }

    public AccountRepository getAccountRepository() {
        return accountRepository;
    }

    public DeviceIdStore getDeviceIdStore() {
        return deviceIdStore;
    }

    public BannerManager getBannerManager() {
        return bannerManager;
    }

    public OffersRepository getOffersRepository() {
        return offersRepository;
    }

    public PaymentManager getPaymentManager() {
        return paymentManager;
    }

    public AccountActivityManager getAccountActivityManager() {
        return accountActivityManager;
    }

    public LookupUserIdFlow getLookupUserIdFlow() {
        return lookupUserIdFlow;
    }

    public RewardsRepository getRewards() {
        return rewardsRepository;
    }

    public CardRepository getCardRepository() {
        return cardRepository;
    }

    public PayfoneAuthManager getPayfoneAuthManager() {
        return payfoneAuthManager;
    }

    // Members the modules and screens reach the hub by that are not among the ones above.

    /** Ends the account's login state (the section reset calls this before doLogout goes on). */
    public void logout() {
        accountRepository.logout();
    }

    public void resetLoginState() {
        loginFlow.resetState();
    }

    public void openMainScreen() {
        getCurrentSection().showCurrent();
    }

    /** The login the device remembers (its stored profile, kept after a logout), or null. */
    public String getToken() {
        return accountRepository.loadProfileId();
    }

    /** The user id the login sends: what the user typed (a remembered id is shown masked). */
    public String buildUsername(boolean remembered, String typed) {
        return typed;
    }

    public Encryptor getEncryptor() {
        return encryptor;
    }

    /**
     * Field initializers run before the constructor body, but Encryptor reads sdkInitializer only
     * when encrypt is called, by which time that field is assigned.
     */
    private final Encryptor encryptor = new Encryptor();

    /**
     * RSA-encrypts values with the service certificate (Base64); a cipher failure is logged and
     * gives null.
     */
    public final class Encryptor {
        /**
         * Only the two cipher exceptions become null; any other exception from the SDK propagates.
         */
        public String encrypt(String value) {
            try {
                return sdkInitializer.getSdk().getEncryptor().encrypt(value);
            } catch (BadPaddingException | IllegalBlockSizeException e) {
                SypiLogger.logException(e);
                return null;
            }
        }
    }

    /** The password RSA-encrypted with the service certificate, Base64. */
    public String encryptPassword(String password)
            throws BadPaddingException, IllegalBlockSizeException {
        // Unlike Encryptor.encrypt, this lets the cipher exceptions reach the caller.
        return sdkInitializer.getSdk().getEncryptor().encrypt(password);
    }

    public String getUrlParameter() {
        return getConfig().getString("offers_url_parameter");
    }

    private SynchronyPlugIn.SnapshotCallback snapshotCallback;

    /** The host's snapshot callback waiting for account data; null clears it. */
    public void setCallback(SynchronyPlugIn.SnapshotCallback callback) {
        snapshotCallback = callback;
    }
}
