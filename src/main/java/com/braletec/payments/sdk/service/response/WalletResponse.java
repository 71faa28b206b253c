/*
 * Carries a wallet lookup result: the accounts, the shipping addresses, the session id, the QR
 * code with its display type and the transaction reference key. Two helpers check whether any
 * account can be used.
 */
package com.braletec.payments.sdk.service.response;

import com.braletec.payments.sdk.domain.Account;
import com.braletec.payments.sdk.domain.ShippingData;

import java.util.List;

public class WalletResponse extends ChasePayResponse {

  private List<Account> accountPreferences;
  private String digitalSessionId;
  private String qrCode;
  private String qrCodeDisplayType;
  private String transactionReferenceKey;
  private List<ShippingData> shippingAddressPreferences;

  public List<ShippingData> getShippingAddressPreferences() {
    return shippingAddressPreferences;
  }

  public String getDigitalSessionId() {
    return digitalSessionId;
  }

  public String getQrCode() {
    return qrCode;
  }

  public String getQrCodeDisplayType() {
    return qrCodeDisplayType;
  }

  public String getTransactionReferenceKey() {
    return transactionReferenceKey;
  }

  public List<Account> getAccountPreferences() {
    return accountPreferences;
  }

  /**
   * Scans the accounts in order and stops at the first one that is both default and eligible; a
   * null list gives false.
   */
  public boolean hasActiveDefaultCard() {
    if (this.accountPreferences != null) {
      for (int i = 0; i < this.accountPreferences.size(); i++) {
        if (this.accountPreferences.get(i).isDefault() && this.accountPreferences.get(i)
            .isEligible()) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Ignores the default flag, so [default but ineligible, non-default eligible] gives true here
   * and false from hasActiveDefaultCard.
   */
  public boolean hasActiveCard() {
    if (this.accountPreferences != null) {
      for (int i = 0; i < this.accountPreferences.size(); i++) {
        if (this.accountPreferences.get(i).isEligible()) {
          return true;
        }
      }
    }

    return false;
  }

}
