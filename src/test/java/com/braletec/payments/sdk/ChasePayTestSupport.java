package com.braletec.payments.sdk;

import com.braletec.payments.sdk.domain.AppAuthenticationType;

import java.net.URI;
import java.util.function.BooleanSupplier;

import backend.StubBackend;

/** The backend stand-in as the device's HTTP proxy, so the SDK's service hosts (its packaged properties) reach it. */
public final class ChasePayTestSupport {

    private ChasePayTestSupport() {
    }

    static StubBackend startBackendAsProxy() throws Exception {
        StubBackend backend = new StubBackend().start();
        useAsProxy(backend);
        return backend;
    }

    /** The device of the Chase Pay tests: the platform key store, and the backend stand-in as the proxy. */
    public static void useAsProxy(StubBackend backend) {
        androidkeystore.AndroidKeyStoreProvider.install();
        URI base = URI.create(backend.baseUrl());
        System.setProperty("http.proxyHost", base.getHost());
        System.setProperty("http.proxyPort", String.valueOf(base.getPort()));
    }

    /** Leaves the JVM as it found it: no key store, no proxy, and no cookie handler (ChasePayService installs one for the process). */
    public static void clearProxy() {
        androidkeystore.AndroidKeyStoreProvider.uninstall();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        java.net.CookieHandler.setDefault(null);
    }

    /** Signs the app out, unprovisions its Chase Pay and clears the proxy and key store. */
    public static void signOut(com.p97.mfp._v4.ui.activities.main.MainActivity main) {
        com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.signOut();
        main.unprovisionChasePay();
        clearProxy();
    }

    static void stop(StubBackend backend) {
        clearProxy();
        backend.close();
    }

    /** As the browser does: opens the provisioning page and follows it back to the app's link, the intent it answers with. */
    public static android.content.Intent browserReturn(String page) throws java.io.IOException {
        java.net.HttpURLConnection browser = (java.net.HttpURLConnection) new java.net.URL(page).openConnection();
        browser.setInstanceFollowRedirects(false);
        return new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(browser.getHeaderField("Location")));
    }

    /** An enablement callback that keeps what it heard: the session and device ids, or the result code. */
    static class EnablementAnswers implements ChasePayEnablement.EnablementCallback2 {
        final Object[] ready = new Object[2];
        final int[] incomplete = {Integer.MIN_VALUE};

        @Override
        public void onReadyToRetrieveCcmac(String digitalSessionId, String deviceId) {
            ready[0] = digitalSessionId;
            ready[1] = deviceId;
        }

        @Override
        public void onIncomplete(int resultCode, String errorMessage) {
            incomplete[0] = resultCode;
        }
    }

    /** A checkout of the merchant's, paid with a point-of-sale token. */
    static CheckoutRequest request(String merchantId) {
        CheckoutRequest request = new CheckoutRequest(merchantId, "cust-1", "Fuel Rewards Station",
                CheckoutRequest.TransactionType.IN_APP_FMS, "en", AppAuthenticationType.USERNAME_PWD_STEP_UP, null);
        request.setTokenType(CheckoutRequest.TokenType.POS);
        return request;
    }

    /** Runs the main looper (where Volley delivers; its clock moves on, for the SDK's timers) until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.await(condition, 15000, () -> "no answer from the SDK");
    }
}
