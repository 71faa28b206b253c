/*
 * Checks input against a configured pattern: a match returns the invert flag, no match returns
 * true, and the pattern string is decoded the same way as the card BIN patterns.
 */
package com.sylatix.mp.checkout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RegexCardValidator implements InputValidator {
    private final String regex;
    private final String label;
    private boolean invertMatch;

    RegexCardValidator(String label, String regex, boolean invert) {
        this.label = label;
        this.regex = regex;
        this.invertMatch = invert;
    }

    @Override
    public boolean validate(String input) {
        // Removing slashes and turning %5C into a backslash converts the stored pattern into Java
        // regex syntax before each check.
        String processedRegex = regex.replaceAll("/", "");
        processedRegex = processedRegex.replaceAll("%5C", "\\\\");
        Pattern inputPattern = Pattern.compile(processedRegex);

        Matcher inputMatcher = inputPattern.matcher(input);

        if (inputMatcher.find()) {

            // A match yields the configured result.
            return invertMatch;
        }

        // No match: the input is accepted.
        return true;
    }
}
