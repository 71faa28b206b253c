/*
 * Holds the numbers, nickname and one-character type of a bank account to add. The static create
 * factory fills a new instance field by field and turns the enum into the char that getAccountType
 * returns.
 */
package com.obrito.plugin;

public class NewBankAccount {

    private String accountNumber;
    private String routingNumber;
    private String nickname;
    /**
     * 'C' means checking and 'S' savings; NONE leaves the char default '\0'.
     */
    private char accountType;

    /**
     * Nothing is checked here: each string is stored as passed, so null or empty values pass
     * through to the getters unchanged.
     */
    public static NewBankAccount create(
            final String accountNumber,
            final String routingNumber,
            final String nickname,
            AccountType accountType) {

        final NewBankAccount bankAccount = new NewBankAccount();
        bankAccount.accountNumber = accountNumber;
        bankAccount.routingNumber = routingNumber;
        bankAccount.nickname = nickname;
        // A null accountType throws here.
        switch (accountType) {
            case CHECKING:
                bankAccount.accountType = 'C';
                break;
            case SAVINGS:
                bankAccount.accountType = 'S';
                break;
            case NONE:
            default:
                break;
        }
        return bankAccount;
    }

    public char getAccountType() {
        return accountType;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * create maps CHECKING to 'C' and SAVINGS to 'S'. Any value added here without its own case
     * falls to default and leaves the char at '\0'.
     */
    public enum AccountType {
        CHECKING,
        SAVINGS,
        NONE
    }
}
