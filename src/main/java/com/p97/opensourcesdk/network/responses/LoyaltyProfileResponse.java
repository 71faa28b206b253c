/*
 * Holds a loyalty card id, a balance-support flag and a balance, filled through the setters and
 * read through the getters.
 */
package com.p97.opensourcesdk.network.responses;

@SuppressWarnings("unused")
public class LoyaltyProfileResponse {
    protected String loyaltyCardId;

    protected boolean supportBalance;
    protected long balance;

    /**
     * Returns the same loyaltyCardId field as getLoyaltyCardId; no separate card number is stored.
     */
    public String getCardNumber() {
        return loyaltyCardId;
    }

    public boolean isSupportBalance() {
        return supportBalance;
    }

    public long getBalance() {
        return balance;
    }

    public String getLoyaltyCardId() {
        return loyaltyCardId;
    }

    public void setLoyaltyCardId(String loyaltyCardId) {
        this.loyaltyCardId = loyaltyCardId;
    }

    public LoyaltyProfileResponse() {
    }

    public void setSupportBalance(boolean supportBalance) {
        this.supportBalance = supportBalance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }
}
