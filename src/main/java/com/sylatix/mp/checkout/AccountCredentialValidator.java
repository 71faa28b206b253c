/*
 * Classifies a credential as "phone" when the phone validator accepts it and as "email" otherwise,
 * then runs the credential validator only when that class matches the configured validation type,
 * case ignored; any mismatch passes. The credential validator and the type can both be replaced
 * through setters.
 */
package com.sylatix.mp.checkout;

import androidx.annotation.NonNull;

public class AccountCredentialValidator implements InputValidator {

    @NonNull
    private InputValidator phoneValidator;

    @NonNull
    private InputValidator credentialValidator;

    @NonNull
    private String validationType;

    AccountCredentialValidator(@NonNull InputValidator phoneValidator, @NonNull InputValidator credentialValidator, @NonNull String credentialType) {
        this.phoneValidator = phoneValidator;
        this.credentialValidator = credentialValidator;
        this.validationType = credentialType;
    }

    final String determineType(@NonNull String credential) {
        return phoneValidator.validate(credential) ? "phone" : "email";
    }

    public void setCredentialValidator(@NonNull InputValidator credentialValidator) {
        this.credentialValidator = credentialValidator;
    }

    public void setValidationType(@NonNull String validationType) {
        this.validationType = validationType;
    }

    @Override
    public boolean validate(@NonNull String accountCredential) {
        // With type "email", an input the phone validator rejects goes to credentialValidator,
        // while one it accepts returns true without further checks.
        return validationType.equalsIgnoreCase(determineType(accountCredential)) ? credentialValidator.validate(accountCredential) : true;
    }
}
