/*
 * Both helpers do nothing for a null argument, so callers may pass a stream or connection that was
 * never opened.
 */
package com.obrito.plugin;

import java.io.Closeable;
import java.net.HttpURLConnection;

/**
 * Closes streams and connections, logging instead of throwing.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (Throwable t) {
            // Catching Throwable means even runtime errors from close are logged and swallowed.
            SypiLogger.logException(t);
        }
    }

    public static void disconnectQuietly(HttpURLConnection connection) {
        if (connection != null)
            connection.disconnect();
    }
}
