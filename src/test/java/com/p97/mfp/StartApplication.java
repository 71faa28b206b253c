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
        if (backend == null) {
            try {
                backend = new StubBackend().start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    @Override
    public void onCreate() {
        String url = backend().baseUrl();
        BasePreferences.setPreferenceString(this, url, "CurrentBaseUrlKey");
        BasePreferences.setPreferenceString(this, url, "QsrBaseUrlKey");
        com.obrito.plugin.SynchronyPlugIn.getInstance().setServicesDomain(url.substring(0, url.length() - 1));
        System.setProperty("com.sylatix.mp.checkout.url.SANDBOX", url.substring(0, url.length() - 1));
        super.onCreate();
    }
}
