/*
 * Checked exception for SDK failures, built from a message and optionally the underlying cause.
 */
package com.braletec.payments.sdk.util;

public class ChasePayException extends Exception {

  public ChasePayException(String message) {
    super(message);
  }

  public ChasePayException(String message, Throwable cause) {
    super(message, cause);
  }

}
