/*
 * Stand-in for Firebase Performance Monitoring's URL instrumentation (com.google.firebase:firebase-perf is not served
 * on Maven Central): the connection is returned as it is, unmeasured.
 */
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
