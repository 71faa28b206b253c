/*
 * Reads a bank account from a JSON response and builds, once, a masked display name from the
 * nickname and the last four characters of the account number.
 */
package com.obrito.plugin;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * Represents a bank account
 */
public class BankAccount implements Serializable {

    private final String displayName;

    private String nickname;
    private String accountNumber;
    private String bankName;
    private String bankId;

    public BankAccount(JsonObject response) {
        nickname = JsonUtils.getString(response, "account_nickname");
        accountNumber = JsonUtils.getString(response, "account_number");
        bankName = JsonUtils.getString(response, "bank");
        bankId = JsonUtils.getString(response, "bank_id");
        // Computed once from the fields just read, so it must come after them.
        displayName = buildDisplayName();
    }

    public String getBankId() {
        return bankId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Nickname "Checking" with account "123456789" gives "Checking (*6789)". With no nickname the
     * result starts with a space, and an account shorter than four characters adds no masked part.
     */
    private String buildDisplayName() {
        final String separator = " ";
        final String filler = "*";
        final int visible = 4;
        StringBuilder dn = new StringBuilder();
        if (!TextUtils.isEmpty(nickname)) {
            dn.append(nickname);
        }
        if (!TextUtils.isEmpty(accountNumber) && accountNumber.length() >= visible) {
            dn.append(separator).append('(').append(filler);

            final int length = accountNumber.length();
            // Starts at length minus four, so exactly the last four characters are copied after a
            // single asterisk.
            for (int i = (length - visible); i < length; i++) {
                dn.append(accountNumber.charAt(i));
            }

            dn.append(')');
        }

        return dn.toString();
    }
}
