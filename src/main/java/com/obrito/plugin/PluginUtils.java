/*
 * Static helpers for keyboard hiding, Google Play services checks, tolerant number parsing,
 * launching dial, browser and email intents, and toggling the screen-secure window flag. Most of
 * the helpers act on SynchronyCore's current activity rather than on a passed context. The intent
 * launchers return early on empty input and log any throwable instead of propagating it.
 */
package com.obrito.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.regex.Pattern;

public class PluginUtils {

    /**
     * Matches any character other than a digit, a minus sign or a dot, so replacing its matches
     * keeps only those three kinds.
     */
    static Pattern nonNumericPattern = Pattern.compile("[^-.\\d]");

    public static void hideKeyboard(Context ctx, View vFallback) {
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

        // When ctx is an Activity with a focused view, the keyboard is hidden from that view's
        // window. Otherwise the fallback view's window token is used.
        if (ctx instanceof Activity) {
            View view = ((Activity) ctx).getCurrentFocus();
            if (view != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return;
            }
        }

        inputManager.hideSoftInputFromWindow(vFallback.getWindowToken(), 0);
    }

    public static void hideKeyboard() {
        // With no fallback, nothing happens when the current activity has no focused view.
        hideKeyboard(null);
    }

    public static void hideKeyboard(View vFallback) {
        // Does nothing when no current activity is available.
        Activity activity = SynchronyCore.getCurrentActivity();
        if (activity == null) {
            return;
        }

        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else if (vFallback != null) {
            inputManager.hideSoftInputFromWindow(vFallback.getWindowToken(), 0);
        }
    }

    public static boolean isGmsAvailable(Context ctx) {
        // Requires both the SDK level check and a SUCCESS result from GoogleApiAvailability.
        return isJellyBeanOrLater() && isGooglePlayServicesAvailable2(ctx);
    }

    public static boolean isJellyBeanOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN);
    }

    public static boolean isGooglePlayServicesAvailable2(Context ctx) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS;
    }

    public static Integer parseIntOrNull(String value) {
        Integer parsed = null;
        // Null, empty or unparsable text yields null instead of throwing; for example, "12a" gives
        // null.
        if (!TextUtils.isEmpty(value)) {
            try {
                parsed = Integer.parseInt(value);
            } catch (NumberFormatException nfe) {
                // I'm OK with this, do nothing
            }
        }
        return parsed;
    }

    public static Double parseDoubleOrNull(String value) {
        Double parsed = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                parsed = Double.parseDouble(value);
            } catch (NumberFormatException nfe) {
                // I'm OK with this, do nothing
            }
        }
        return parsed;
    }

    public static Double parseLenientDouble(String value) {
        Double parsed = null;
        try {
            // Strips every character outside digits, "-" and "." before parsing, so "$1,234.50"
            // becomes "1234.50" and parses to 1234.5. Null input, an empty result such as "abc",
            // or a leftover like "1-2" fails inside the try and returns null.
            parsed = Double.parseDouble(nonNumericPattern.matcher(value).replaceAll(""));
        } catch (Throwable e) {
            //don't care;
        }

        return parsed;
    }

    public static boolean isNonEmptyEqual(String lhs, String rhs) {
        // True only when both strings are non-empty and exactly equal; the comparison is
        // case-sensitive.
        return !TextUtils.isEmpty(lhs) && !TextUtils.isEmpty(rhs) && lhs.compareTo(rhs) == 0;
    }

    public static void dialPhone(String num) {
        if (TextUtils.isEmpty(num)) {
            return;
        }

        try {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            final String uri = "tel:" + num;
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            // A missing current activity, or no app to handle the intent, throws here; the catch
            // logs it.
            SynchronyCore.getCurrentActivity().startActivity(intent);
        } catch (Throwable e) {
            SypiLogger.logException(e);
        }
    }

    public static void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            SynchronyCore.getCurrentActivity().startActivity(intent);
        } catch (Throwable e) {
            SypiLogger.logException(e);
        }
    }

    public static void composeEmail(String to) {
        if (TextUtils.isEmpty(to)) {
            return;
        }

        try {
            final String uri = "mailto:" + to;
            // ACTION_SENDTO with a mailto URI targets email apps, with the address prefilled.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
            SynchronyCore.getCurrentActivity().startActivity(intent);
        } catch (Throwable e) {
            SypiLogger.logException(e);
        }
    }

    public static void setSecureFlag(boolean isSecure) {
        Activity activity = SynchronyCore.getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (isSecure) {
            // FLAG_SECURE keeps the window's content out of screenshots and off non-secure
            // displays; clearing it removes that restriction.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
