/*
 * Answers phone and postal-code format questions for a country code by scanning the country list
 * held in the Analytics singleton's state, falling back to the global configuration when the
 * country lacks a value. It also fills the country spinner from that same list.
 */
package com.sylatix.mp.checkout;

import android.content.Context;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import com.sylatix.mp.checkout.merchant.R;

import java.lang.reflect.Field;
import java.util.List;

final class CountryRules {

    static String getPhoneRegex(final String selectedCountry) {
        String regex = null;

        // The first entry whose code equals selectedCountry exactly wins; with no match the loop
        // ends and null is returned, with no global fallback.
        for (final CountryInfo countryInfo : Analytics.getInstance().state.availableWallets) {

            if (countryInfo.code.equals(selectedCountry)) {

                final PhoneNumberProperties props = countryInfo.phoneProperties;
                regex = props.getRegex();

                // Fall back to the global default when the country has no regex
                if (regex == null || regex.equals("null")) {
                    // The literal string "null" is treated like a missing value, so either form
                    // takes the global regex.
                    regex = Analytics.getInstance().state.globalConfig.getPhoneProperties().getRegex();
                }

                break;
            }
        }

        return regex;
    }

    static void populateCountrySpinner(final Context context, final List<String> selectedCountry, final List<String> phoneCountryCodes,
                                       final Spinner spinner) {
        // Both lists are appended to in step, so index i of phoneCountryCodes belongs to the
        // country at index i of selectedCountry; entries already in the lists stay in front.
        for (final CountryInfo country : Analytics.getInstance().state.availableWallets) {
            selectedCountry.add(country.code);
            phoneCountryCodes.add(country.phoneProperties.getCountryCode());
        }

        final CountryDropDownAdapter adapter = new CountryDropDownAdapter(context,
                R.layout.custom_spinner, R.layout.custom_spinner_dropdown_item, phoneCountryCodes, selectedCountry);

        try {
            // Reads the Spinner's private popup field by reflection; any of the caught errors
            // leaves the popup at its default height, and the adapter is still set below.
            final Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            final ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinner);

            // Set popupWindow height to 500px
            popupWindow.setHeight(500);

        } catch (final NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // silently fail...
        }

        spinner.setAdapter(adapter);
    }

    static boolean isLeadingZeroAllowed(final String selectedCountry) {
        final PhoneNumberProperties defaults;

        for (final CountryInfo countryInfo : Analytics.getInstance().state.availableWallets) {

            // Only a missing country uses the global default; a found country's own flag is
            // returned as is.
            if (countryInfo.code.equals(selectedCountry)) {
                return countryInfo.phoneProperties.isAllowLeadingZero();
            }

        }

        // Couldnt find country, so load global default one
        defaults = Analytics.getInstance().state.globalConfig.getPhoneProperties();
        return defaults.isAllowLeadingZero();
    }

    static String getPostalCodeRegex(final String selectedCountry) {
        String regex = selectedCountry;
        AddressProperties props;

        for (final CountryInfo countryInfo : Analytics.getInstance().state.availableWallets) {

            if (countryInfo.code.equals(selectedCountry)) {

                // Get country specific or default properties
                props = countryInfo.addressProperties;
                regex = props.getPostalCodeRegex();

                // Here the fallback swaps the whole properties object, and the next read takes the
                // regex from whichever object was chosen.
                if (regex == null || regex.equals("null")) {
                    props = Analytics.getInstance().state.globalConfig.getAddressProperties();
                }

                regex = props.getPostalCodeRegex();
                break;
            }
        }

        return regex;
    }
}
