/*
 * Formats prices, distances, phone numbers, expiration dates and a card-details XML request as
 * display strings. The price helpers share three US currency formatters that the static block sets
 * up once, and each of them truncates instead of rounding. Distances use feet and miles when the
 * default locale's country is US, and metres and kilometres otherwise. The metric path goes
 * through a per-object NumberFormat, and each branch resets its fraction digits before use.
 * Expiration text joins a localized label with a date parsed from a UTC timestamp.
 */
package com.p97.mfp.helpers;

import android.telephony.PhoneNumberUtils;

import com.p97.mfp.Application;
import com.p97.opensourcesdk.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class P97Formatter {
    /**
     * Superscript digits indexed by digit value, from 0 to 9.
     */
    static private char[] superSctipts = new char[]{'\u2070','\u00B9','\u00B2','\u00B3','\u2074','\u2075','\u2076','\u2077','\u2078','\u2079'};
    private static NumberFormat priceFormatterWithSuperscript = NumberFormat.getCurrencyInstance(Locale.US);
    private static NumberFormat priceFormatter = NumberFormat.getCurrencyInstance(Locale.US);
    private static NumberFormat priceFormatter3 = NumberFormat.getCurrencyInstance(Locale.US);
    static {
        // DOWN truncates: 3.4999 prints as "$3.499" with three digits and as "$3.49" with two.
        priceFormatterWithSuperscript.setRoundingMode(RoundingMode.DOWN);
        priceFormatterWithSuperscript.setMinimumFractionDigits(3);
        priceFormatterWithSuperscript.setMaximumFractionDigits(3);
        priceFormatter.setRoundingMode(RoundingMode.DOWN);
        priceFormatter.setMinimumFractionDigits(2);
        priceFormatter.setMaximumFractionDigits(2);
        priceFormatter3.setRoundingMode(RoundingMode.DOWN);
        priceFormatter3.setMinimumFractionDigits(3);
        priceFormatter3.setMaximumFractionDigits(3);
    }

    public static String formatPrice(final double price) {
        return priceFormatter.format(price);
    }

    public static String formatPriceWithSuperScript(double fuelPrice) {
        // Zero gives an empty string instead of a price.
        if (fuelPrice == 0){
            return "";
        }
        String formattedPrice = priceFormatterWithSuperscript.format(fuelPrice);
        // Show the third fraction digit as a superscript
        final int i = Integer.parseInt("" + formattedPrice.charAt(formattedPrice.length() - 1));
        formattedPrice = formattedPrice.substring(0, formattedPrice.length() - 1) + superSctipts[i];
        return formattedPrice;
    }

    public static String formatDecimalDistance(double meters) {
        DecimalFormat df = new DecimalFormat("#");
        // Metres go to miles by way of kilometres. For example, 2000 m is 1.2427 mi and is shown
        // as "1.2 mi".
        double distanceKm = meters / 1000.0f;
        double distanceMiles = distanceKm * 0.6213709712028503;
        if (distanceMiles < 0){
            return "";
        } else if (distanceMiles < .25 && distanceMiles >= 0.0){
            distanceMiles = distanceMiles * 5280;
            return df.format(distanceMiles) + " ft";
        } else if (distanceMiles > 10){
            return String.valueOf(Math.round(distanceMiles)) + " mi";
        } else {
            df = new DecimalFormat("#.#");
            return df.format(distanceMiles) + " mi";
        }
    }
    /**
     * This field is shared across calls on one object, and formatDistance changes its maximum
     * fraction digits on every metric call.
     */
    NumberFormat instance;
    public P97Formatter() {
        instance =  NumberFormat.getInstance();
        instance.setMaximumFractionDigits(1);
    }

    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        // new BigDecimal(double) keeps the exact binary value. So round(2.675, 2) gives 2.67,
        // because 2.675 is stored as slightly less. A negative places value throws first.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    public String formatDistance(double meters){
        if (Locale.getDefault().getCountry().equals("US")){
            return formatDecimalDistance(meters);
        } else {
            double distanceKm = meters / 1000.0f;
            if (distanceKm < 0){
                return "";
            } else if (distanceKm < .25 && distanceKm >= 0.0){
                instance.setMaximumFractionDigits(0);
                return instance.format(meters) + " m";
            } else if (distanceKm > 10){
                instance.setMaximumFractionDigits(0);
                return String.valueOf(Math.round(distanceKm)) + " km";
            } else {
                // From 0.25 to 10 km up to two decimals are shown, so 5340 m prints as "5.34 km".
                instance.setMaximumFractionDigits(2);
                return instance.format(distanceKm) + " km";
            }
        }
    }

    public static String formatPhoneNumber(String phoneNumber) {
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            // Spaces are removed before the ten-digit check, so "555 123 4567" still matches.
            String prepared = phoneNumber.trim().replaceAll(" ", "");
            // Exactly ten digits become "555-123-4567". Anything else goes to PhoneNumberUtils
            // unchanged.
            if (prepared.matches("[0-9]+") && prepared.length() == 10) {
                return String.format("%1$s-%2$s-%3$s",
                        prepared.substring(0, 3),
                        prepared.substring(3, 6),
                        prepared.substring(6, 10));
            }
            return PhoneNumberUtils.formatNumber(prepared);
        }
        return "";
    }

    public static String getExpirationStatement(String dateString) {
        if (dateString != null && !dateString.isEmpty()) {
            try {
                // The input must end in a literal Z and is read as UTC. The output formatter uses
                // the device time zone, so the printed day can differ from the UTC day.
                SimpleDateFormat formatInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                formatInput.setTimeZone(TimeZone.getTimeZone("UTC"));
                SimpleDateFormat formatOutput = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                final Date date = formatInput.parse(dateString);
                return Application.getLocalizedString("offers_label_expiration_on") + " " + formatOutput.format(date);
            } catch (ParseException | IllegalArgumentException e) {
                Log.error(e);
                return "";
            }
        }
        return Application.getLocalizedString("offers_label_no_expiration");
    }

    public static String cardDetailsToXML(String cardNumber, String expiryDate) {
        // The card number and expiry are placed between fixed tags by plain string substitution.
        return String.format("<PLRequest><CardNumber>%1$s</CardNumber><ExpiryDate>%2$s</ExpiryDate></PLRequest>",
                cardNumber, expiryDate);
    }
}
