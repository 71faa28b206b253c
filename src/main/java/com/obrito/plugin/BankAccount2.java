package com.obrito.plugin;

public class BankAccount2 {

    private String bankName;
    private String nickName;
    private String accountNumber;
    /**
     * 'C' means checking and 'S' savings; NONE leaves the char default '\0'.
     */
    private char accountType;

    public static BankAccount2 create(
            final String bankName,
            final String nickname,
            final String accountNumber,
            AccountType accountType) {

        final BankAccount2 bankAccount = new BankAccount2();
        bankAccount.bankName = bankName;
        bankAccount.nickName = nickname;
        bankAccount.accountNumber = accountNumber;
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

    public String getNickName() {
        return nickName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public enum AccountType {
        CHECKING,
        SAVINGS,
        NONE
    }
}
