/*
 * Holds a kill-switch flag and a message, plus the error list inherited from ChasePayResponse.
 */
package com.braletec.payments.sdk.service.response;

public class ChasePayAvailabilityResponse extends ChasePayResponse {

  private boolean isKillSwitchEnabled;
  private String message;

  public boolean isKillSwitchEnabled() {
    return isKillSwitchEnabled;
  }

  public String getMessage() {
    return message;
  }
}
