/*
 * Owns the SDK session lifecycle. start records the environment (base URL, app id, config id,
 * program id), resets caches when that environment changes, builds the session and runs initTask
 * in the background; initialize2 rebuilds the session for the stored environment and reruns the
 * same task. initTask calls tryInitialize, which starts the session, fetches config and queues the
 * banner refresh, retrying once after a rebuild before marking completion and notifying observers
 * and config listeners. The initializing flag admits one run at a time. setListeners must be
 * called before start, because session building and failure reporting use the modules it caches.
 */
package com.obrito.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.security.ProviderInstaller;
import com.welrovex.mobile.android.FraudForceManager;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SdkInitializer
{
    /**
     * Static, so the in-progress flag is shared by every instance. It is set by compareAndSet in
     * start or initialize2 and cleared by initTask, handleFailure or the no-change path of start.
     */
    static final AtomicBoolean initializing = new AtomicBoolean(false);
    /**
     * Set at the end of initTask whether or not initialization succeeded, so it records completion
     * rather than success.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private final SynchronyCore plugin;

    // config
    private String baseUrl;
    private String appId;
    private String programId;
    /**
     * -1 marks that no environment is stored; initialize2 and resetIfEnvironmentChanged both test
     * for it.
     */
    private int configId = -1;
    private String pushToken;

    private Context appContext;
    private GpShopperSdk session;
    private DeviceIdStore deviceIdStore;
    private OffersRepository accountManager;
    private BannerManager bannerManager;
    private PluginEventDispatcher listeners;

    SdkInitializer(SynchronyCore plugin)
    {
        // A null plugin is rejected at construction.
        if (null == plugin)
        {
            throw new IllegalArgumentException();
        }

        this.plugin = plugin;
    }

    void setListeners(PluginEventDispatcher listeners)
    {
        this.listeners = listeners;

        // cache these refs for single use, access arg, evict init dependency
        this.deviceIdStore = plugin.getDeviceIdStore();
        this.bannerManager = plugin.getBannerManager();
        this.accountManager = plugin.getOffersRepository();
    }

    boolean isInitializing()
    {
        return initializing.get();
    }

    public boolean isInitialized()
    {
        // True only after an init run has finished and no new one is in progress.
        return initialized.get() && !initializing.get();
    }

    void initialize2()
    {
        // Requires a prior successful start; after clearConfig or stop this refuses and logs an
        // error.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(baseUrl) || -1 == configId)
        {
            SypiLogger.errorTagged("", "SynchronyPlugIn.initialize has not been called.");
            return;
        }

        try
        {
            // only perform one init at a time
            if (!initializing.compareAndSet(false, true))
            {
                return;
            }

            // Unlike start, the stored environment is kept and the session is rebuilt from it,
            // including the stored push token.
            initialized.set(false);
            rebuildSession();
            GpShopperSdk.execute(initTask);
        }
        catch (Throwable t)
        {
            handleFailure(t);
        }
    }

    void start(Context context, int configId, String cuid, String appId, String servicesDomain, String pushToken)
    {
        try
        {
            // only perform one init at a time
            if (!initializing.compareAndSet(false, true))
            {
                return;
            }

            if (null == servicesDomain)
            {
                servicesDomain = "sypi.gpshopper.com";
            }

            final String baseUrl = servicesDomain.contains("://") ? servicesDomain : "https://" + servicesDomain;

            // handle environment change
            if (!resetIfEnvironmentChanged(appId, baseUrl, configId))
            {
                // nothing to do.  already intitialized
                initializing.set(false);
                return;
            }

            // From here on the environment is new or first seen, so modules are reset before the
            // new config is stored.
            initialized.set(false);
            plugin.resetModules();
            // store init artifacts.  this plugin is a singleton, we won't need to
            // re-init unless/until app id or config id change
            this.baseUrl = baseUrl;
            this.configId = configId;
            this.programId = cuid;
            this.appId = appId;

            appContext = context.getApplicationContext();

            // Connectivity and fraud-detection setup run before the session is built, using the
            // application context.
            plugin.getPayfoneAuthManager().initConnectivityManager();
            FraudForceManager.getInstance().initialize(appContext);

            this.pushToken = pushToken;

            buildSession(pushToken);

            GpShopperSdk.execute(initTask);
        }
        catch (Throwable t)
        {
            // On failure the stored environment is wiped too, so initialize2 refuses to run and
            // the next start is treated as a first start.
            handleFailure(t);
            clearConfig();
        }
    }

    private boolean resetIfEnvironmentChanged(String appId, String baseUrl, int configId)
    {
        // A stored environment exists only when all three fields are set. If the new one matches
        // exactly, with the base URL compared case-insensitively, nothing changes and false is
        // returned.
        if (null != this.appId && null != this.baseUrl && -1 != this.configId)
        {
            if (this.appId.equals(appId)
                    && this.baseUrl.equalsIgnoreCase(baseUrl)
                    && this.configId == configId)
            {
                return false; // nothing to do. no env change
            }

            // A changed environment clears all preferences. If a session exists, it also clears
            // the section, the navigation stacks, the session and the config, and then observers
            // get NEW_ENVIRONMENT.
            PrefsStore.prefs().edit().clear().apply();

            // nuke the old session
            if (null != session)
            {
                plugin.getCurrentSection().clear();
                plugin.getNavigationController().clearStacks();
                releaseSession();

                SypiConfig.clear();
            }

            plugin.notifyObservers(SessionListener.SessionEvent.NEW_ENVIRONMENT);
            return true;
        }
        else if (null != plugin.getAppContext())
        {
            SharedPreferences prefs = PrefsStore.prefs();
            // only dump the cache if the stored config id differs
            if (prefs.getInt("sypi.jqdhz.ctid", Integer.MIN_VALUE) != configId)
            {
                prefs.edit().clear().apply();
            }
        }

        return true;
    }

    private void buildSession(String pushToken) throws Exception
    {
        GpShopperSdk.Builder builder = new GpShopperSdk.Builder(plugin.getAppContext());
        builder.setHostUrl(baseUrl)
                .setClientKey(appId)
                .setClientName(programId)
                .setClientId(configId);

        builder.disableSession();

        builder.setCustomData(HttpClientFactory.getInstance().createClientConfig());

        builder.enableDebug();

        // The Firebase messaging plugin is attached only when it could be created and a push token
        // is present.
        SdkPlugin firebaseFeature = createFirebaseFeature(pushToken);
        if (firebaseFeature != null && !TextUtils.isEmpty(pushToken))
        {
            builder.addPlugin(firebaseFeature);
        }

        session = builder.build();
        // DeviceIdStore re-captures the new session here, so every rebuild keeps it pointing at
        // the current one.
        deviceIdStore.init();
    }

    public static SdkPlugin createFirebaseFeature(String deviceToken)
    {
        try
        {
            // The class is loaded by reflection, so the feature is optional: if the class is
            // absent or construction fails, the error is logged and null is returned.
            Class<?> c = Class.forName("com.dratara.sdk.fcm.FirebaseFeature");
            Constructor<?> constructor = c.getConstructor(String.class);
            return (SdkPlugin) constructor.newInstance(deviceToken);
        }
        catch (Throwable ignored)
        {
            SypiLogger.logException(ignored);
            SypiLogger.error("Synchrony Financial Firebase Cloud Messaging Feature Disabled");
        }

        return null;
    }

    private void releaseSession()
    {
        if (null != session)
        {
            // Removes the session's SDK instance by its config before dropping the reference; with
            // no session this does nothing.
            GpShopperSdk.removeInstance(session.getConfig());
            session = null;
        }
    }

    private void rebuildSession() throws Exception
    {
        // Modules are reset and the old session released before the new one is built from the
        // stored config.
        plugin.resetModules();

        releaseSession();
        // have to rebuild the sdk
        buildSession(pushToken);
    }

    private boolean tryInitialize()
    {
        try
        {
            ProviderInstaller.installIfNeeded(plugin.getAppContext());
            session.start();

            // Without an available encryptor the attempt counts as failed and the remaining steps
            // are skipped.
            if (!session.getEncryptor().isAvailable())
            {
                return false;
            }

            SypiLogger.info("", "Device id: " + session.getServices().getDeviceId());
            // fetch config
            SypiConfig.fetchConfig();
            // init plugins
            session.initializePlugins();
            FingerprintUtils.clearFingerprintUserIfDisabled();
            // store the config id
            SharedPreferences.Editor edit = PrefsStore.edit();
            edit.putInt("sypi.jqdhz.ctid", configId);
            edit.apply();
            // refresh the session
            plugin.getSdkInitializer().refreshBanners();
            // stop the analytics listeners
            plugin.getPayfoneAuthManager().fetchCellularIp();

            return true;
        }
        catch (Throwable t)
        {
            // Any throwable during these steps is logged and reported as failure, and the later
            // steps do not run.
            SypiLogger.errorTagged("sypi", t.getMessage());
            SypiLogger.logException(t);
        }

        return false;
    }

    String getBaseUrl()
    {
        return baseUrl;
    }

    int getConfigId()
    {
        return configId;
    }

    public GpShopperSdk getSdk()
    {
        return session;
    }

    private final Runnable initTask = new Runnable()
    {
        @Override
        public void run()
        {
            boolean success = false;
            try
            {
                // One retry is made: on failure it waits two seconds, rebuilds the session and
                // tries again, and the result of the second try is final.
                success = tryInitialize();
                if (!success)
                {
                    try
                    {
                        // wait two seconds
                        Thread.sleep(2000);
                    }
                    catch (InterruptedException ex)
                    {
                        // ignore
                    }

                    SypiLogger.debug("", "Sypi Init Failed. Retrying");

                    // try a more drastic reset
                    rebuildSession();
                    success = tryInitialize();
                }
            }
            catch (Throwable t)
            {
                SypiLogger.logException(t);
            }
            finally
            {
                // This block runs after success, failure or an exception, so waiting callers
                // always get INITIALIZE and onPluginInitializeComplete.
                if (deviceIdStore.isCryptoReady())
                {
                    // can load the config now
                    SypiConfig.loadFromDisk();
                }

                initialized.set(true);
                initializing.set(false);
                plugin.notifyObservers(SessionListener.SessionEvent.INITIALIZE);
                listeners.dispatchInitializeComplete(success);
            }
        }
    };

    private final Runnable refreshTask = new Runnable()
    {
        @Override
        public void run()
        {
            // Checked again on the background thread, because another fetch may have filled the
            // cache after the task was queued.
            if (!bannerManager.needsFetch())
            {
                // already good
                return;
            }

            bannerManager.fetchBanners();
            accountManager.loadIfNeeded();
            plugin.notifyObservers(SessionListener.SessionEvent.INITIALIZE);
        }
    };

    boolean refreshBanners()
    {
        // Returns true only when a fetch was needed and the task was queued; the current section
        // is refreshed first.
        if (bannerManager.needsFetch())
        {
            plugin.getCurrentSection().refresh();
            // queue the refresh in the background
            GpShopperSdk.execute(refreshTask);
            return true;
        }

        return false;
    }

    private void handleFailure(Throwable t)
    {
        SypiLogger.errorTagged("sypi", t.getMessage());
        SypiLogger.logException(t);
        // Releases the in-progress flag without marking initialized, then reports failure to
        // config listeners and INITIALIZE to observers.
        initializing.set(false);

        listeners.dispatchInitializeComplete(false);
        plugin.notifyObservers(SessionListener.SessionEvent.INITIALIZE);
    }

    private void clearConfig()
    {
        // After clearing, initialize2 refuses to run and the next start is handled as a first
        // start.
        baseUrl = null;
        configId = -1;
        programId = null;
        appId = null;
    }

    // Names the modules call; each is one of the members above.

    /** Started but not initialized yet (no init has completed). */
    boolean hasRequestsInProgress()
    {
        return !isInitialized() && !TextUtils.isEmpty(appId);
    }

    void stop()
    {
        // Drops the session and the environment, after which isInitialized reports false until
        // another init completes.
        releaseSession();
        clearConfig();
        initialized.set(false);
    }
}
