/*
 * Holds the account balance entries returned for a balance request, with a setter to fill them and
 * the inherited error list.
 */
package com.braletec.payments.sdk.service.response;

import com.braletec.payments.sdk.domain.AccountBalanceData;

import java.util.List;

public class GetAccountBalanceResponse extends ChasePayResponse {

  private List<AccountBalanceData> accountBalances;

  public List<AccountBalanceData> getAccountBalances() {
    return accountBalances;
  }

  public void setAccountBalances(List<AccountBalanceData> accountBalances) {
    this.accountBalances = accountBalances;
  }
}
