/*
 * Maps the default locale's language code to a three-letter analytics code, returning other
 * languages lowercased and unchanged.
 */
package repack.com.chase.payments.analytics;

import java.util.Locale;

public class AnalyticsUtil {

    public static String getDeviceLanguage() {

        String lang = Locale.getDefault().getLanguage().toLowerCase();

        // Uses a substring match, so "en" becomes "eng" and "es" becomes "spa", while "fr" passes
        // through unchanged.
        if (lang.contains("en")) {
            lang = "eng";
        } else if (lang.contains("es")) {
            lang = "spa";
        }
        return lang;
    }

}
