/*
 * Wraps android.util.Log so that every call is dropped unless the static showLog flag, which
 * starts false, is true. The two-argument methods pass the caller's tag through. error,
 * errorFormat, debug and debugFormat use the fixed P97Log tag, and the format variants build the
 * message with String.format first.
 */
package com.p97.opensourcesdk;

import java.util.MissingFormatArgumentException;

public class Log {

    /**
     * Public and mutable, and read on each call, so setting it at runtime turns output on or off
     * for all later calls.
     */
    public static boolean showLog = false;

    private static final String tag = "P97Log";
    private static final String defaultMsg = "Exception";

    public static void e(String tag, String msg) {
        if (!showLog) {
            return;
        }
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (!showLog) {
            return;
        }
        android.util.Log.e(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        if (!showLog) {
            return;
        }
        android.util.Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (!showLog) {
            return;
        }
        android.util.Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (!showLog) {
            return;
        }
        android.util.Log.v(tag, msg);
    }

    /**
     * Returns an empty string when logging is off, so messages built from it carry no trace text.
     */
    public static String getStackTraceString(Throwable tr) {
        if (showLog) {
            return android.util.Log.getStackTraceString(tr);
        } else {
            return "";
        }
    }

    // default
    public static void error(final String msg) {
        if (!showLog) {
            return;
        }
        // There is no tag parameter here, so tag means the static P97Log field.
        e(tag, msg);
    }

    public static void error(final String msg, final Exception e) {
        if (!showLog) {
            return;
        }
        // E.g. msg "Load failed" gives "Load failed : " followed by the stack trace.
        error(String.format("%1$s : %2$s", msg, getStackTraceString(e)));
    }

    public static void error(final Exception e) {
        if (!showLog) {
            return;
        }
        error(defaultMsg, e);
    }

    public static void errorFormat(final String msg, final Object... args) {
        if (!showLog) {
            return;
        }
        e(tag, getFormattedString(msg, args));
    }

    public static void debug(final String msg) {
        if (!showLog) {
            return;
        }
        d(tag, msg);
    }

    public static void debugFormat(final String msg, final Object... args) {
        if (!showLog) {
            return;
        }
        d(tag, getFormattedString(msg, args));
    }

    /**
     * Only a missing argument is caught: e.g. "%s and %s" with one argument logs the error and
     * returns the pattern unformatted; other format errors are thrown to the caller.
     */
    static String getFormattedString(String msg, final Object... args) {
        try {
            msg = String.format(msg, args);
        } catch (MissingFormatArgumentException e) {
            error(e);
        }
        return msg;
    }

}
