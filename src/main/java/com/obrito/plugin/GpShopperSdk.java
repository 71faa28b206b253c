/*
 * Builds and tracks SDK instances. Builder validates the client settings, orders the plugins by
 * class name and constructs an instance that is registered per ClientConfig in a static map. The
 * constructor wires services, a visit tracker and an activity lifecycle listener to the
 * application, then hands itself to each plugin. start runs once to load the encryptor, fetch the
 * last location and send a device_session request; initializePlugins initializes the plugins
 * separately. A static cached thread pool runs background work for callers such as the apply
 * controllers.
 */
package com.obrito.plugin;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GpShopperSdk {
    /**
     * This TreeMap has no comparator, so ClientConfig keys must be Comparable. All access locks on
     * the map itself.
     */
    private static final Map<ClientConfig, GpShopperSdk> instances = new TreeMap<>();
    /**
     * Threads are created as needed and reused when idle, with no limit on concurrent tasks.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final Map<Class<? extends SdkPlugin>, SdkPlugin> pluginsByType;
    private final ClientConfig config;
    private final RequestSigner signer;
    private final Application application;
    private final VisitTracker tracker;
    private final ServicesInfo services;
    private final ActivityLifecycleListener lifecycleListener;
    private final List<SdkPlugin> plugins;

    private AtomicBoolean initialized = new AtomicBoolean(false);
    private RsaEncryptor encryptor;
    private Object customData = null;

    public static void execute(Runnable r) {
        executor.execute(r);
    }

    public static GpShopperSdk getInstance(ClientConfig name) {
        synchronized (instances) {
            return instances.get(name);
        }
    }

    public static void removeInstance(ClientConfig name) {
        synchronized (instances) {
            instances.remove(name);
        }
    }

    /**
     * Keeps the first instance for a config. A later build with an equal config is not registered,
     * although build still returns it.
     */
    private static void register(GpShopperSdk instance) {
        ClientConfig name = instance.getConfig();
        synchronized (instances) {
            if(!instances.containsKey(name)) {
                instances.put(name, instance);
            }
        }
    }

    /**
     * Orders classes by toString(), so "class a.B" sorts before "class a.C", and null sorts first.
     * This gives the plugin map a stable order.
     */
    static class ClassNameComparator implements Comparator<Class<?>> {
        @Override
        public int compare(Class<?> o1, Class<?> o2) {
            if(o1 == null && o2 == null) {
                return 0;
            } else if(o1 == null) {
                return -1;
            } else if(o2 == null) {
                return 1;
            }
            return o1.toString().compareTo(o2.toString());
        }
    }

    private GpShopperSdk(Builder builder, ClientConfig clientConfig, RequestSigner signer) {
        application = builder.application;
        plugins = builder.plugins;
        pluginsByType = builder.pluginsByType;
        customData = builder.customData;
        config = clientConfig;
        this.signer = signer;
        services = new ServicesInfo(this, clientConfig, builder.hostName);
        tracker = new VisitTracker(application, config, services.getHostName());
        lifecycleListener = new ActivityLifecycleListener(clientConfig);
        // Registered on the application, so the listener receives lifecycle callbacks from all of
        // its activities.
        application.registerActivityLifecycleCallbacks(lifecycleListener);
        for(SdkPlugin p : plugins) {
            p.setGpShopperSdk(this);
        }
    }

    public void start() throws Exception {
        // compareAndSet makes start one-shot across threads: only the first call continues, and
        // each later call returns at once.
        if(!initialized.compareAndSet(false, true)) {
            return;
        }
        synchronized (this) {
            // Written under the instance lock because getEncryptor reads it under the same lock.
            this.encryptor = RsaEncryptor.getInstance();
        }
        LocationTracker.fetchLastLocation(application);
        new BaseApiRequest<Object>(this, "device_session").execute();
    }

    public void initializePlugins() {
        for(SdkPlugin p : plugins) {
            p.initialize();
        }
    }

    public ClientConfig getConfig() {
        return config;
    }

    public RequestSigner getSigner() {
        return signer;
    }

    public ServicesInfo getServices() {
        return services;
    }

    public Context getContext() {
        return application;
    }

    public synchronized RsaEncryptor getEncryptor() {
        // Before start has run, each call returns a fresh RsaEncryptor that is not stored.
        if(encryptor == null) {
            return new RsaEncryptor();
        }
        return encryptor;
    }

    public Object getCustomData() {
        return customData;
    }

    /*package*/ VisitTracker getTracker() {
        return tracker;
    }

    /*package*/ ActivityLifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    public static class Builder {
        final Application application;
        /**
         * Keyed by plugin class, so adding two plugins of the same class keeps only the last one.
         */
        final Map<Class<? extends SdkPlugin>, SdkPlugin> pluginsByType = new TreeMap<>(new ClassNameComparator());
        List<SdkPlugin> plugins;
        Object customData;
        String hostUrl;
        String hostName;
        String clientKey;
        String clientName;
        int clientId;

        Map<String, HttpConnections.ConnectionConfig> appConfigs = new TreeMap<>();

        boolean debugEnabled = false;
        boolean telemetryEnabled = false;
        boolean sessionEnabled = false;

        public Builder(Context context) {
            UiThread.checkMainThread();
            if(context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            // Stores the application context rather than the given context. The cast requires
            // getApplicationContext to return an Application.
            application = (Application) context.getApplicationContext();
            debugEnabled = false;
            telemetryEnabled = false;
            sessionEnabled = false;
            customData = new HttpClientConfig();
        }

        public Builder setHostUrl(String url) {
            hostUrl = url;
            return this;
        }

        public Builder setClientKey(String key) {
            clientKey = key;
            return this;
        }

        public Builder setClientName(String name) {
            clientName = name;
            return this;
        }

        public Builder setClientId(int id) {
            clientId = id;
            return this;
        }

        public Builder disableSession() {
            sessionEnabled = false;
            return this;
        }

        public void setCustomData(Object data) {
            customData = data;
        }

        public Builder enableDebug() {
            debugEnabled = true;
            return this;
        }

        public Builder addPlugin(SdkPlugin plugin) {
            if(plugin != null) {
                pluginsByType.put(plugin.getClass(), plugin);
            }
            return this;
        }

        public GpShopperSdk build() throws Exception {
            // Runs before validation, so it takes effect even when build then throws.
            HttpConnections.configure(appConfigs);

            // clientId must be positive, so 0 fails here; all three strings must also be
            // non-empty.
            if(TextUtils.isEmpty(hostUrl) || TextUtils.isEmpty(clientKey) || TextUtils.isEmpty(clientName) || clientId <= 0) {
                throw new IllegalArgumentException("Invalid client key, name, host name or ID");
            }
            try {
                // The host is taken from the URL. A value without a scheme, such as a bare host
                // name, parses with no host and is rejected below.
                hostName = Uri.parse(hostUrl).getHost();
            } catch(Throwable e) {
                throw new IllegalArgumentException("Invalid host name");
            }
            if(TextUtils.isEmpty(hostName)) {
                throw new IllegalArgumentException("Invalid host name");
            }
            // The plugin list follows the map's class-name order, which is also the order of the
            // setGpShopperSdk and initialize calls.
            plugins = new ArrayList<>();
            for(Map.Entry<Class<? extends SdkPlugin>, SdkPlugin> m : pluginsByType.entrySet()) {
                plugins.add(m.getValue());
            }
            RequestSigner signer = RequestSigner.forKey(clientKey);
            GpShopperSdk inst = new GpShopperSdk(this, new ClientConfig(clientId, clientKey, clientName, hostUrl), signer);
            register(inst);
            return inst;
        }
    }
}
