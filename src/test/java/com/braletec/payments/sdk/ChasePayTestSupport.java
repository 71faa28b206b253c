package com.braletec.payments.sdk;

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

    static void stop(StubBackend backend) {
        clearProxy();
        backend.close();
    }

    /** Runs the main looper (where Volley delivers; its clock moves on, for the SDK's timers) until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.await(condition, 15000, () -> "no answer from the SDK");
    }
}
