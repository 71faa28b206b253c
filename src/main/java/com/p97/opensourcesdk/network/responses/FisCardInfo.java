package com.p97.opensourcesdk.network.responses;

 /**
  * Read-only card info with a card number, a flag for whether balance is supported, and the
  * balance as a long. The fields are protected and have getters only.
  */
 public class FisCardInfo {
    protected String cardNumber;
    protected boolean supportBalance;
    protected long balance;

    public String getCardNumber() {
        return cardNumber;
    }

    public boolean isSupportBalance() {
        return supportBalance;
    }

    public long getBalance() {
        return balance;
    }
}
