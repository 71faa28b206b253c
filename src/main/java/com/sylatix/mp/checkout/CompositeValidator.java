/*
 * Accepts input when either the phone or the email validator accepts it. It classifies input by
 * asking only the phone validator. Any input the phone validator accepts is "phone"; everything
 * else, including input no validator accepts, is "email".
 */
package com.sylatix.mp.checkout;

final class CompositeValidator implements InputValidator {
    private final InputValidator emailValidator;
    /**
     * Not final and package-visible, so other code in the package can swap the phone rule after
     * construction.
     */
    InputValidator phoneValidator;


    CompositeValidator(final InputValidator emailValidator, final InputValidator phoneValidator) {
        this.emailValidator = emailValidator;
        this.phoneValidator = phoneValidator;
    }

    final String detectInputType(final String emailOrPhone) {
        return phoneValidator.validate(emailOrPhone) ? "phone" : "email";
    }

    @Override
    public final boolean validate(final String emailOrPhone) {
        return phoneValidator.validate(emailOrPhone) || emailValidator.validate(emailOrPhone);
    }
}
