package com.obrito.plugin.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrito.plugin.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The type Account.
 */
public class Account {

    private final String ending;
    private final String currentBalance;
    private final String availableCredit;
    private final String minPaymentDue;
    private final String paymentDueDate;
    private final String cardArtLabel;
    private final String accountId;
    /**
     * The list is filled only by the constructors; the getter returns it without copying, so
     * callers can change it.
     */
    private final List<Transaction> transactions = new ArrayList<>();

    /**
     * Instantiates a new Account.
     *
     * @param accountObject the account object
     */
    public Account(JsonObject accountObject) {
        String ending = JsonUtils.getString(accountObject, "account_ending");
        // The value is split on whitespace and the last token is kept, for example "Account ending
        // 1234" becomes "1234". A blank value leaves the original string unchanged.
        StringTokenizer st = new StringTokenizer(ending);
        while (st.hasMoreTokens()) {
            ending = st.nextToken();
        }
        this.ending = ending;

        cardArtLabel = JsonUtils.getString(accountObject, "card_art_label");
        accountId = JsonUtils.getString(accountObject, "accountID");

        // If "account_amounts" is absent, amounts may be null and is passed to the getters below
        // as it is.
        JsonObject amounts = JsonUtils.getObject(accountObject, "account_amounts");
        currentBalance = JsonUtils.getString(amounts,"current_balance");
        availableCredit = JsonUtils.getString(amounts,"available_credit");
        minPaymentDue = JsonUtils.getString(amounts,"total_min_due");
        paymentDueDate = JsonUtils.getString(amounts,"payment_due_date");

        JsonObject txObj = JsonUtils.getObject(accountObject, "transaction_hist");
        JsonArray transactionsJsonArray = JsonUtils.getArray(txObj, "transactions");
        // If "transactions" is missing, no transactions are added.
        if (txObj != null && transactionsJsonArray != null) {
            Gson gson = new Gson();
            for (JsonElement element : transactionsJsonArray) {
                // Elements that are not JSON objects are skipped without any message.
                if (element.isJsonObject()) {
                    transactions.add(gson.fromJson(element.getAsJsonObject(), Transaction.class));
                }
            }
        }
    }

    /**
     * Instantiates a new Account.
     *
     * @param account the account
     */
    public Account(Gen5Account account) {
        // From this path, the ending comes from getAccountEnding, so it is "" rather than null; no
        // token splitting is done.
        this.ending = account.getAccountEnding();
        Gen5Account.Amounts amounts = account.getAccountAmounts();
        // A Gen5Account without account_amounts leaves the amount fields null.
        this.currentBalance = amounts != null ? amounts.getCurrentBalance() : null;
        this.availableCredit = amounts != null ? amounts.getAvailableCredit() : null;
        this.minPaymentDue = amounts != null ? amounts.getTotalMinDue() : null;
        this.paymentDueDate = amounts != null ? amounts.getPaymentDueDate() : null;
        this.cardArtLabel = account.getCardArtLabel();
        this.accountId = account.getAccountID();
        addTransactions(account.getTransactions());
    }

    /**
     * The Gen5 transactions are copied field by field into this class's own Transaction type.
     */
    private void addTransactions(List<Gen5Account.Transaction> transactions){
        for (Gen5Account.Transaction transaction : transactions) {
            Transaction newTransaction = new Transaction();
            newTransaction.date = transaction.getDate();
            newTransaction.value = transaction.getValue();
            newTransaction.label = transaction.getLabel();

            this.transactions.add(newTransaction);
        }
    }

    /**
     * Gets ending.
     *
     * @return the ending
     */
    public String getEnding() {
        return this.ending;
    }

    /**
     * Gets current balance as a String
     *
     * @return the current balance
     */
    public String getCurrentBalance() {
        return this.currentBalance;
    }

    /**
     * Gets available credit as a String
     *
     * @return the available credit
     */
    public String getAvailableCredit() {
        return this.availableCredit;
    }

    /**
     * Gets min payment due as a String
     *
     * @return the min payment due
     */
    public String getMinPaymentDue() {
        return this.minPaymentDue;
    }

    /**
     * Gets payment due date as a String
     *
     * @return the payment due date
     */
    public String getPaymentDueDate() {
        return this.paymentDueDate;
    }

    /**
     * Gets card art label.
     *
     * @return the card art label
     */
    public String getCardArtLabel() {
        return this.cardArtLabel;
    }

    /**
     * Gets account tier
     *
     * @return the account tier
     */
    public String getAccountTier() {
        // The tier is the same value as the card art label.
        return this.cardArtLabel;
    }

    /**
     * Gets the account ID
     *
     * @return the account ID
     */
    public String getAccountId() {
        return this.accountId;
    }

    /**
     * Gets transactions.
     *
     * @return the transactions
     */
    public List<Transaction> getTransactionHistory() {
        return this.transactions;
    }

    /**
     * An empty list results when the snapshot is null or has no "available_cards".
     */
    public static List<Account> parseSnapshotData(JsonObject snapShotObject) {
        List<Gen5Account> accounts = Gen5Account.parseMultiAccounts(snapShotObject);
        List<Account> result = new ArrayList<>();
        for (Gen5Account account : accounts) {
            result.add(new Account(account));
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        result.append(String.format("Account Id : %s\n", getAccountId()));
        result.append(String.format("Current Balance : %s\n", getCurrentBalance()));
        result.append(String.format("Available Credit : %s\n", getAvailableCredit()));
        result.append(String.format("Min Payment Due : %s\n", getMinPaymentDue()));
        result.append(String.format("Payment Due date : %s\n", getPaymentDueDate()));
        result.append(String.format("Cart Art Label : %s\n", getCardArtLabel()));

        result.append("Transactions :\n");
        for(Transaction transaction : getTransactionHistory()) {
            result.append(String.format("\t\tLabel : %s\n", transaction.getLabel()));
            result.append(String.format("\t\tValue : %s\n", transaction.getValue()));
            result.append(String.format("\t\tDate : %s\n", transaction.getDate()));
            result.append("\n");
        }
        result.append("\n");

        return result.toString();
    }

    /**
     * Transaction information
     */
    public static class Transaction {
        private String date;
        private String value;
        private String label;

        /**
         * Gets date.
         *
         * @return the date
         */
        public String getDate() {
            return this.date;
        }

        /**
         * Gets value of the transaction as a String
         *
         * @return the value of transaction
         */
        public String getValue() {
            return this.value;
        }

        /**
         * Arbitrary label/description for the transactions
         *
         * @return the label
         */
        public String getLabel() {
            return this.label;
        }
    }
}
