package com.p97.opensourcesdk.network.responses;

/**
 * Response holding a single account number, exposed through a getter and setter.
 */
public class FordRegisterTokenResponse {


    protected String accountNumber;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }
}
