package com.sylatix.mp.checkout;

/**
 * An implementation of the Luhn credit card validator that checks the number
 * given at construction.
 */
final class LuhnValidator implements InputValidator {
    private String number;
    private int currentDigit;

    /**
     * Create a new validator for the data specified
     *
     * @param number The number
     */
    LuhnValidator(String number) {
        this.number = number;
    }

    @Override
    public final boolean validate(String userInput) {
        int sum = 0;
        boolean alternate = false;
        // From the rightmost digit, every second digit is doubled, with 9 subtracted when the
        // result is above 9. For example, 79927398713 sums to 70 and passes.
        for (int index = number.length() - 1; index >= 0; index--) {
            currentDigit = Character.getNumericValue(number.charAt(index));
            if (alternate) {
                currentDigit *= 2;
                if (currentDigit > 9) {
                    currentDigit -= 9;
                }
            }
            sum += currentDigit;
            alternate = !alternate;
        }
        return (sum % 10 == 0);
    }
}
