/*
 * Checks text against a phone pattern. When the whole text matches and leading zeros are rejected,
 * text longer than one character fails if it starts with "0". configure lets the same instance
 * take a new pattern and rule.
 */
package com.sylatix.mp.checkout;

import java.util.regex.Pattern;

/**
 * Takes in a regex pattern (for phone numbers) from which it generates its own phone number-specific
 * input validation logic
 */
final class PhoneNumberValidator implements InputValidator {
    private Pattern pattern;
    private boolean rejectLeadingZero;

    public PhoneNumberValidator(final String phonePattern, final boolean rejectLeadingZero) {
        // An invalid pattern throws PatternSyntaxException here and in configure.
        this.pattern = Pattern.compile(phonePattern);
        this.rejectLeadingZero = rejectLeadingZero;
    }

    public final void configure(final String phonePattern, final boolean rejectLeadingZero) {
        this.pattern = Pattern.compile(phonePattern);
        this.rejectLeadingZero = rejectLeadingZero;
    }

    @Override
    public final boolean validate(final String text) {
        // matches() needs the whole text to fit the pattern, not just a part of it.
        final String type = (pattern.matcher(text).matches() ? "phone" : "email");
        boolean isValid = true;
        // With pattern "\\d+" and rejectLeadingZero true, "0123" is rejected, while "0" passes
        // because its length is 1.
        if(type.equals("phone") && rejectLeadingZero && text.length() > 1) {
            isValid = !text.substring(0, 1).equals("0");
        }
        return isValid;
    }


}
