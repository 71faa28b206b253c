package com.p97.mfp;

import backend.StubBackend;

import com.p97.mfp.preferences.BasePreferences;

/**
 * The application as the start command runs it: before the app's own start-up (which builds its
 * API clients) the backend stand-in is started and the app's base-URL settings (the partner API
 * endpoint and the order-ahead host, as EndpointsBaseUrls stores them) point at it, and so do the card-account
 * plug-in's own services setting and the wallet checkout SDK's environment URL.
 */
public class StartApplication extends Application_ {

    static StubBackend backend;

    static synchronized StubBackend backend() {
        if (backend == null) backend = start();
        return backend;
    }

    /** A backend stand-in, started. */
    public static StubBackend start() {
        try {
            return new StubBackend().start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Points the app's base-URL settings (the partner API endpoint and the order-ahead host) and the card plug-in's services setting at the stand-in. */
    public static void pointAt(android.content.Context app, StubBackend backend) {
        BasePreferences.setPreferenceString(app, backend.baseUrl(), "CurrentBaseUrlKey");
        BasePreferences.setPreferenceString(app, backend.baseUrl(), "QsrBaseUrlKey");
        com.obrito.plugin.SynchronyPlugIn.getInstance().setServicesDomain(backend.baseUrl().substring(0, backend.baseUrl().length() - 1));
        System.setProperty("com.obrito.plugin.files.url", backend.baseUrl().substring(0, backend.baseUrl().length() - 1));
    }

    @Override
    public void onCreate() {
        String url = backend().baseUrl();
        pointAt(this, backend());
        System.setProperty("com.sylatix.mp.checkout.url.SANDBOX", url.substring(0, url.length() - 1));
        super.onCreate();
    }
}
