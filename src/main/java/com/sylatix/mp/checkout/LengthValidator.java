/*
 * Accepts input whose trimmed length equals any allowed length, e.g. " 1234 " passes with [4, 5];
 * null input or an empty list fails.
 */
package com.sylatix.mp.checkout;

import java.util.List;

final class LengthValidator implements InputValidator {

  private List<Integer> allowedLengths;
  LengthValidator(final List<Integer> allowedLengths) {
    this.allowedLengths = allowedLengths;
  }

  @Override
  public final boolean validate(final String input) {
    if (input == null) {return false;}

    for (final int allowedLength : allowedLengths) {
      if (input.trim().length() == allowedLength) {
        return true;
      }
    }

    return false;
  }
}
