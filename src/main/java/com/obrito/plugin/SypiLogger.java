/*
 * Wraps android.util.Log so every logging method drops its message unless logging has been
 * switched on through setEnabled; the flag is a process-wide AtomicBoolean that starts false, and
 * setEnabled passes the same value to ImageLoader. Every logging method ends in writeLog, which
 * replaces a null or empty tag with "sypi" and a null or empty message with an empty string, then
 * prints in 4000-character chunks. The formatted variants check the flag before building their
 * string, so disabled logging skips the Formatter work.
 */
package com.obrito.plugin;

import android.text.TextUtils;
import android.util.Log;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SypiLogger {

    /**
     * An AtomicBoolean lets any thread switch logging on or off and makes the change visible to
     * other threads without locking.
     */
    private static final AtomicBoolean enabled = new AtomicBoolean(false);

    public static void setEnabled(boolean enabled) {
        SypiLogger.enabled.set(enabled);
        ImageLoader.setLoggingEnabled(enabled);
    }

    public static boolean isEnabled() {
        return SypiLogger.enabled.get();
    }

    public static void debug(String tag, String msg) {
        logIfEnabled(Log.DEBUG, tag, msg);
    }

    public static void debugFormatted(String tag, String formatMsg, Object... args) {
        formatAndLog(Log.DEBUG, tag, formatMsg, args);
    }

    public static void errorTagged(String tag, String msg) {
        logIfEnabled(Log.ERROR, tag, msg);
    }

    public static void errorTaggedFormatted(String tag, String formatMsg, Object... args) {
        formatAndLog(Log.ERROR, tag, formatMsg, args);
    }

    public static void info(String tag, String msg) {
        logIfEnabled(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        logIfEnabled(Log.WARN, tag, msg);
    }

    /**
     * A null exception is ignored; otherwise the full stack trace is logged at ERROR with the
     * default tag, and only when logging is enabled.
     */
    public static void logException(Throwable exception) {
        if (exception == null) {
            return;
        }

        errorTagged(null, Log.getStackTraceString(exception));
    }

    /**
     * Always logs at ERROR with the default tag; Locale.US keeps number formatting the same on
     * every device locale.
     */
    public static void logFormatted(String format, Object... args) {
        if (!SypiLogger.enabled.get()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder, Locale.US);
        formatter.format(format, args);
        writeLog(Log.ERROR, null, builder.toString());
    }

    public static void error(String msg) {
        logIfEnabled(Log.ERROR, null, msg);
    }

    private static void logIfEnabled(int priority, String tag, String msg) {
        if (!SypiLogger.enabled.get()) {
            return;
        }

        writeLog(priority, tag, msg);
    }

    private static void formatAndLog(int priority, String tag, String formatMsg, Object... args) {
        if (!SypiLogger.enabled.get()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder, Locale.US);
        formatter.format(formatMsg, args);
        writeLog(priority, tag, builder.toString());
    }

    // Log.println truncates long messages, so they are written in chunks of 4000 chars
    private static void writeLog(int priority, String tag, String msg) {
        msg = orDefault(msg, "");
        tag = orDefault(tag, "sypi");

        // For a 9000-character message the recursion prints characters 0 to 3999, then 4000 to
        // 7999, then the last 1000.
        if (msg.length() > 4000) {
            Log.println(priority, tag, msg.substring(0, 4000));
            String sub = msg.substring(4000);
            writeLog(priority, tag, sub);
        } else {
            Log.println(priority, tag, msg);
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one is replaced by otherMessage.
     */
    public static String orDefault(String msg, String otherMessage) {
        msg = TextUtils.isEmpty(msg) ? otherMessage : msg;
        return msg;
    }
}
