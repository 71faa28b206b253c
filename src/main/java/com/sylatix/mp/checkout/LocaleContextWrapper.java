package com.sylatix.mp.checkout;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives an activity a context whose configuration uses the merchant's locale, so the SDK's screens
 * follow it.
 */
final class LocaleContextWrapper {

    private LocaleContextWrapper() {
    }

    static Context wrap(Context base) {
        Locale locale;
        try {
            locale = Analytics.getInstance().state.merchantConfiguration.getLocale();
        } catch (IllegalStateException e) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }
}
