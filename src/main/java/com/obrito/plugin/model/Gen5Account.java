/*
 * Maps account JSON onto plain fields through Gson, whose default naming makes each snake_case
 * field read the JSON key of the same name. parseMultiAccounts turns the "available_cards" array
 * into accounts and fills each imageUrl from SynchronyCore using the card art label. parseAccount
 * maps one object and rejects it when its amounts or available credit are missing. The nested
 * classes hold the amounts and the transaction history. getAccountEnding and getTransactions
 * substitute empty values for a missing ending or transaction list, so callers such as Account's
 * constructor can store and iterate them directly.
 */
package com.obrito.plugin.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrito.plugin.JsonUtils;
import com.obrito.plugin.SynchronyCore;
import com.obrito.plugin.SypiLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The type Gen5Account.
 */
public class Gen5Account {

    @Deprecated
    private String card_art_label;
    private String card_thumbnail;
    /**
     * Not filled by parseAccount; parseMultiAccounts overwrites it for every account it parses.
     */
    private String imageUrl;

    private String account_ending;
    private String accountID;
    private Amounts account_amounts;
    private String snapshot_token;
    private TransactionHistory transaction_hist;

    public Gen5Account() {

    }

    /**
     * Leaves every other field null, so getAccountEnding returns "" and getTransactions an empty
     * list for such an account.
     */
    public Gen5Account(String imageUrl, String accountID) {
        this.imageUrl = imageUrl;
        this.accountID = accountID;
    }

    public static List<Gen5Account> parseMultiAccounts(JsonObject multiAcctJsonObject) {
        // Both a null input and a missing "available_cards" array give an empty, modifiable list
        // rather than null.
        if (multiAcctJsonObject == null) {
            return new ArrayList<>();
        }
        JsonArray availableCards = JsonUtils.getArray(multiAcctJsonObject, "available_cards");
        if (availableCards == null) {
            return new ArrayList<>();
        }
        Gen5Account[] accounts = new Gson().fromJson(availableCards, Gen5Account[].class);

        if (accounts != null && accounts.length > 0) {
            for (Gen5Account account : accounts) {
                account.imageUrl = SynchronyCore.getInstance().getAssetUrl(account.getCardArtLabel());
            }
        }

        // Arrays.asList wraps the array itself, so the returned list has a fixed size: set works,
        // but add and remove throw UnsupportedOperationException.
        return Arrays.asList(accounts);
    }

    /**
     * Gets card art label.
     *
     * @return the card art label
     */
    public String getCardArtLabel() {
        // falls back to the thumbnail when no card art label is set
        return TextUtils.isEmpty(card_art_label) ? card_thumbnail : card_art_label;
    }

    public static Gen5Account parseAccount(JsonObject snapShotObject) {
        if (snapShotObject == null) {
            return null;
        }
        Gen5Account result = null;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(snapShotObject, Gen5Account.class);
            // A parsed account without account_amounts, or with an empty available_credit, counts
            // as unusable and yields null.
            if (result.getAccountAmounts() == null) {
                return null;
            }
            if (TextUtils.isEmpty(result.getAccountAmounts().getAvailableCredit())) {
                return null;
            }
        }
        catch (Throwable t) {
            // Any Throwable is logged rather than thrown; if fromJson itself failed, result is
            // still null and null is returned.
            SypiLogger.logException(t);
        }
        return result;
    }

    /**
     * The amounts accessors and setAccountEnding lock on this instance.
     */
    public synchronized void setAccountAmounts(Amounts accountAmounts) {
        this.account_amounts = accountAmounts;
    }

    public synchronized Amounts getAccountAmounts() {
        return this.account_amounts;
    }

    public synchronized void setAccountEnding(String accountEnding) {
        this.account_ending = accountEnding;
    }

    public String getAccountEnding() {
        // Null and empty both become "", so Account's Gen5Account constructor always stores a
        // non-null ending.
        return TextUtils.isEmpty(account_ending) ? "" : this.account_ending;
    }

    public void setAccountID(String accountID) { this.accountID = accountID; }

    public String getAccountID() {
        return this.accountID;
    }

    public String getSnapshotToken() {
        return this.snapshot_token;
    }

    public TransactionHistory getTransactionHist() {
        return this.transaction_hist;
    }

    public List<Transaction> getTransactions() {
        // A missing history or list yields a fresh empty list; otherwise the stored list itself is
        // returned, so changes a caller makes alter this account's history.
        if (transaction_hist == null || transaction_hist.getTransactions() == null) {
            return new ArrayList<>();
        }
        return transaction_hist.getTransactions();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public static class TransactionHistory {

        String header;
        List<Transaction> transactions;

        public String getHeader() {
            return header;
        }

        public List<Transaction> getTransactions() {
            return transactions;
        }
    }

    public static class Transaction {

        String date;
        String value;
        String label;

        public String getDate() {
            return date;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Amounts are kept as the raw strings from JSON; nothing here parses them as numbers.
     */
    public static class Amounts {
        String available_credit;
        String total_credit_limit;
        String current_balance;
        String payment_due_date;
        String statement_balance;
        String total_min_due;

        public static Amounts parseAmounts(JsonObject jso) {
            // Returns null for null input and, after logging, for any Throwable during mapping.
            if (jso == null) {
                return null;
            }
            Amounts result = null;
            try {
                Gson gson = new Gson();
                result = gson.fromJson(jso, Amounts.class);
            }
            catch (Throwable t) {
                SypiLogger.logException(t);
            }
            return result;
        }


        public String getAvailableCredit() {
            return available_credit;
        }

        public String getTotalCreditLimit() {
            return total_credit_limit;
        }

        public String getCurrentBalance() {
            return current_balance;
        }

        public String getPaymentDueDate() {
            return payment_due_date;
        }

        public String getStatementBalance() {
            return this.statement_balance;
        }

        public String getTotalMinDue() {
            return this.total_min_due;
        }

    }
}
