/*
 * Reports whether a checkout selection was saved, along with the inherited errors.
 */
package com.braletec.payments.sdk.service.response;

public class CheckoutSelectionResponse extends ChasePayResponse {

  private boolean isSelectionSaved;

  /**
   * @return the isSelectionSaved
   */
  public boolean isSelectionSaved() {
    return isSelectionSaved;
  }

}
