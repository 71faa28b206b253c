package com.sylatix.mp.checkout;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Builds one anchored regex from the policy once, at construction; validate only matches against
 * it.
 */
final class PasswordPolicyValidator implements InputValidator {
    final PasswordPolicy policy;

    final HashMap<String, String> policyParams;
    private final StringBuffer regexBuilder;

    PasswordPolicyValidator(PasswordPolicy policy, HashMap<String, String> policyParams) {
        this.policy = policy;
        this.policyParams = policyParams;
        this.regexBuilder = new StringBuffer();
        regexBuilder.append("^");

        // When both values are set, this lookahead limits total length to between the minimum
        // and the maximum length, e.g. 8 and 20 give "(?=.{8,20}$)".
        if (this.policy.minimumPasswordLength > 0 && this.policy.maximumPasswordLength > 0) {
            regexBuilder.append("(?=.{%@,%@}$)".replaceFirst("%@", policy.minimumPasswordLength + "")
                    .replaceFirst("%@", policy.maximumPasswordLength + ""));
        } else if (this.policy.minimumPasswordLength > 0) {
            regexBuilder.append("(?=.{%@,}$)".replaceFirst("%@", policy.minimumPasswordLength + ""));
        } else if (this.policy.maximumPasswordLength > 0) {
            regexBuilder.append("(?=.{0,%@}$)".replaceFirst("%@", policy.maximumPasswordLength + ""));
        }

        if (this.policy.maxRepeatedCharacters > 0) {
            // Rejects any listed character repeated more than maxRepeatedCharacters times in a
            // row; with 2, "aaa" fails.
            regexBuilder.append("(?!.*([A-Za-z0-9-+_!@#$%%^&*.,?])\\1{%@})".replaceFirst("%@", policy.maxRepeatedCharacters + ""));
        }

        if (this.policy.requireNumbers) {
            regexBuilder.append("(?=.*[0-9])");
        }
        if (this.policy.requireSymbols) {
            regexBuilder.append("(?=.*[-+_!@#$%^&*.,?])");
        }
        regexBuilder.append(".+$");

    }


    @Override
    public boolean validate(String userInput) {
        // Unless the policy allows spaces, any input containing a space is rejected before the
        // regex runs.
        if (!this.policy.spacesAllowed && userInput.contains(" ")) {
            return false;
        } else {
            return Pattern.matches(regexBuilder.toString(), userInput);
        }
    }
}
