package com.sylatix.mp.checkout;

/**
 * An implementation of a length validator. This validator checks whether or not
 * user data length is within the accepted length range
 */
final class LengthRangeValidator implements InputValidator {
    private final int minLength;
    private final int maxLength;

    /**
     * Create a new validator with the specified min and max lengths
     *
     * @param minLength The smallest length that the data must have
     * @param maxLength The largest length that the data must have
     */
    LengthRangeValidator(int minLength, int maxLength) {
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    /**
     * userInput must not be null. Equal bounds require an exact length; for example, (16, 16)
     * accepts only 16 characters.
     */
    @Override
    public final boolean validate(String userInput) {
        if (minLength == maxLength) {
            // We need to check that the length is exact
            return userInput.length() == maxLength;

        } else if (minLength > maxLength) {
            // When minLength is larger than maxLength, only the lower bound applies; for example,
            // (5, 0) accepts any length of 5 or more.
            return userInput.length() >= minLength;

        } else {
            // We need to check that the length falls within min-max range
            return userInput.length() >= minLength && userInput.length() <= maxLength;
        }
    }
}
