package com.sylatix.mp.checkout;

/**
 * Contains a set of formatter methods that applies format to user data
 * given the format specifications and conditions
 */
final class PhoneNumberFormatter {
    /**
     * A formatter that masks all but the last two digits of the given card suffix
     * The new string will be composed as "**" + last_two_digits of card suffix
     *
     * @param value The (numeric) string value to apply the transformation to
     * @return The string value with the applied transformation
     */
    static String maskCardSuffix(String value) {
        // value must have at least two characters; for example, 1234 gives **34.
        String lastTwoDigits = value.substring(value.length() - 2, value.length());
        return "**" + lastTwoDigits;
    }

    /**
     * A formatter that masks the user name of the given email, keeping its first two characters
     *
     * @param value The (alphanumeric) string value to apply the transformation to
     * @return The string value with the applied transformation
     */
    static String maskEmail(String value) {
        String[] emailTokens = value.split("[@]");
        String userName = emailTokens[0].trim();
        String domain = emailTokens[1].trim();

        StringBuilder maskedUserName = new StringBuilder();
        String stringToMask;
        if (userName.length() > 2) {
            // mask all but the first 2 characters
            maskedUserName.append(userName.substring(0, 2));
            String visiblePartOfName = userName.substring(2, userName.length());
            // Only letters, digits, underscores and dots are replaced, so characters such as + or
            // - stay visible.
            stringToMask = visiblePartOfName.replaceAll("[A-Za-z0-9_.]", "*");
        } else {
            // apply a hard-coded masking
            maskedUserName.append(userName);
            stringToMask = "*****";
        }
        maskedUserName.append(stringToMask);
        return maskedUserName.append("@").append(domain).toString();
    }
}
