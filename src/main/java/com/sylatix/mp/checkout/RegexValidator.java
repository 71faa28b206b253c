/*
 * Checks input against a regular expression compiled once in the constructor.
 */
package com.sylatix.mp.checkout;

import java.util.regex.Pattern;

final class RegexValidator implements InputValidator {
    private final Pattern pattern;

    RegexValidator(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }

    @Override
    public boolean validate(String userInput) {
        // matches requires the whole input to fit the pattern, not just a part of it.
        return pattern.matcher(userInput).matches();
    }

}
