/*
 * Checks one field's text, returning true when it passes; FieldErrorHolder pairs each validator
 * with a message.
 */
package com.sylatix.mp.checkout;

interface InputValidator {
    boolean validate(String input);
}
