/*
 * Holds one process-wide provider name and payment source id in memory, shared through
 * getInstance(); nothing here is persisted.
 */
package com.p97.mfp.payments;

public class PreferredPaymentManager {
  private String providerName;

  /**
   * Creates the instance on the first call; later calls return the same object.
   */
  public static PreferredPaymentManager getInstance() {
    if (instance == null) {
      instance = new PreferredPaymentManager();
    }
    return instance;
  }

  private static PreferredPaymentManager instance;

  private int paymentSourceId;

  public String getProviderName() {
    return providerName;
  }

  public void setProviderName(String providerName) {
    this.providerName = providerName;
  }

  public int getPaymentSourceId() {
    return paymentSourceId;
  }

  public void setPaymentSourceId(int paymentSourceId) {
    this.paymentSourceId = paymentSourceId;
  }
}
