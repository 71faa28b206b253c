/*
 * Checks a typed card expiry against the device clock in the default time zone.
 */
package com.sylatix.mp.checkout;

import java.util.Calendar;

/**
 * Accepts an expiry "MM/YY" with a month 01-12 that is not before the current month.
 */
final class ExpiryValidator implements InputValidator {

    @Override
    public boolean validate(String input) {
        if (input == null || !input.matches("\\d{2}/\\d{2}")) {
            return false;
        }
        int month = Integer.parseInt(input.substring(0, 2));
        // The two-digit year is always read as 20YY.
        int year = 2000 + Integer.parseInt(input.substring(3, 5));
        if (month < 1 || month > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        // Calendar counts months from zero, so one is added before comparing with the typed month.
        // A card that expires in the current month still passes.
        int currentMonth = now.get(Calendar.MONTH) + 1;
        return year > currentYear || (year == currentYear && month >= currentMonth);
    }
}
