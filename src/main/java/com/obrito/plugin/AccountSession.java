/*
 * Holds the signed-in user's session state: two lists of accounts read from server JSON, the
 * chosen account, card type, account id, image data and a login state. Most members guard their
 * state with the instance monitor, but login state uses its own lock object, so reading or
 * changing it never waits behind a JSON parse. loadAccounts and applyAccountDetails fill state and
 * then notify session observers with an ACCOUNT_INFO event, while updateCardAccounts fills the
 * card list without notifying. reset returns every field to its starting value.
 */
package com.obrito.plugin;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrito.plugin.model.Gen5Account;

import java.util.ArrayList;
import java.util.List;

public class AccountSession {
    /**
     * Matching ignores case, so "DualCard" and "DUALCARD" both count. The field is public, static
     * and not final, so any code can reassign it.
     */
    public static String DUAL_CARD_TYPE = "dualcard";
    /**
     * The reference is final but the list is public, so callers can reach and change it without
     * holding the session's monitor.
     */
    public final List<CardAccount> cardAccounts = new ArrayList<>();
    public final List<Gen5Account> accounts = new ArrayList<>();
    /**
     * A separate monitor used only for loginState, so login checks do not queue behind the
     * synchronized methods.
     */
    private final Object lock = new Object();
    private String cardType = "";
    private String accountId = "";
    private String clientId = "";
    private String cardArtUrl = "";
    private String imageData = "";
    private boolean verified = false;
    private LoginState loginState = LoginState.LOGGED_OUT;
    private JsonObject accountJson;
    private Gen5Account selectedAccount;

    /**
     * A null argument gives false, because equalsIgnoreCase is called on the constant and not on
     * the argument, as long as the constant itself is non-null.
     */
    public static boolean isDualCard(String cardType) {
        return DUAL_CARD_TYPE.equalsIgnoreCase(cardType);
    }

    /**
     * Both lists are cleared in place, so any reference already handed out by getAccounts or
     * getCardAccounts sees them empty. loginState is written while both monitors are held, first
     * the instance and then lock.
     */
    synchronized void reset() {
        cardAccounts.clear();
        accounts.clear();
        cardType = "";
        accountId = "";
        clientId = "";
        cardArtUrl = "";
        imageData = "";
        verified = false;
        synchronized (lock) {
            loginState = LoginState.LOGGED_OUT;
        }
        accountJson = null;
        selectedAccount = null;
    }

    public synchronized Gen5Account getSelectedAccount() {
        return selectedAccount;
    }

    public synchronized void setSelectedAccount(Gen5Account selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    public synchronized String getAccountId() {
        return accountId;
    }

    public synchronized void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public LoginState getLoginState() {
        synchronized (lock) {
            return loginState;
        }
    }

    public void setLoginState(LoginState loginState) {
        synchronized (lock) {
            this.loginState = loginState;
        }
    }

    public synchronized JsonObject getAccountJson() {
        return accountJson;
    }

    public synchronized void setAccountJson(JsonObject accountJson) {
        this.accountJson = accountJson;
    }

    public boolean isLoggedIn() {
        synchronized (lock) {
            return loginState == LoginState.LOGGED_IN;
        }
    }

    /**
     * Returns the live list, not a copy. A caller that iterates it shares it with loadAccounts and
     * reset, which change it.
     */
    public synchronized List<Gen5Account> getAccounts() {
        return accounts;
    }

    /**
     * A payload whose accounts cannot be read fails the load: the error goes on to the caller,
     * which takes it as a failed snapshot, and listeners are not notified. The list is left
     * cleared.
     */
    public void loadAccounts(JsonObject accountData) {
        try {
            // Only the clear and the refill run under the monitor. Observers are notified after it
            // is released, so they run without this session locked.
            synchronized (this) {
                accounts.clear();
                accounts.addAll(Gen5Account.parseMultiAccounts(accountData));
            }
            SynchronyCore.getInstance().notifyObservers(SessionListener.SessionEvent.ACCOUNT_INFO);
        } catch (RuntimeException e) {
            throw e;
        }
    }

    public synchronized List<CardAccount> getCardAccounts() {
        return cardAccounts;
    }

    /**
     * A null or empty array returns early and keeps the current cards, so an empty reply does not
     * wipe them. Otherwise the list is rebuilt from scratch and elements that are not objects are
     * skipped; for example, [{…}, "x", {…}] yields two cards. No observers are notified here.
     */
    public synchronized void updateCardAccounts(JsonArray accounts) {
        if (accounts == null || accounts.size() == 0) {
            return;
        }
        cardAccounts.clear();

        for (JsonElement acct : accounts) {
            if (!acct.isJsonObject()) {
                continue;
            }
            JsonObject json = acct.getAsJsonObject();
            CardAccount account = new CardAccount();
            account.setClientId(JsonUtils.getString(json, "selected_clientId"));
            account.setAccountType(JsonUtils.getString(json, "selected_accountType"));
            account.setAccountId(JsonUtils.getString(json, "accountID"));
            account.setBalance(JsonUtils.getString(json, "balance"));
            account.setSelectedAccount(JsonUtils.getString(json, "selected_account"));
            account.setCardName(JsonUtils.getString(json, "card_name"));
            account.setCardThumbnail(JsonUtils.getString(json, "card_thumbnail"));
            // get returns null for a missing key. A JSON null, array or string is not an object,
            // so each of these cases also stores null.
            JsonElement amounts = json.get("account_amounts");
            account.setAccountAmounts(amounts != null && amounts.isJsonObject() ? amounts.getAsJsonObject() : null);
            account.setLast4(JsonUtils.getString(json, "last4"));

            cardAccounts.add(account);
        }
    }

    /**
     * A field is overwritten only when the payload gives it a non-empty value, so a partial
     * payload merges into the current state rather than clearing it. A null payload returns before
     * any notification. Observers are notified while this method still holds the session monitor.
     */
    public synchronized void applyAccountDetails(JsonObject accountData) {
        if (accountData == null) {
            return;
        }

        // A missing card_type falls back to the configured official company name. If both are
        // empty, the cardType already set is kept.
        String cardType = JsonUtils.getString(accountData, "card_type", SypiConfig.getInstance().getString("official_company_name"));
        if (!TextUtils.isEmpty(cardType)) {
            this.cardType = cardType;
        }

        String acctId = JsonUtils.getString(accountData, "accountID");
        if (!TextUtils.isEmpty(acctId)) {
            this.accountId = acctId;
        }

        String image = JsonUtils.getString(accountData, "image_data");
        if (!TextUtils.isEmpty(image)) {
            this.imageData = image;
        }

        // The selected account is replaced only when parseAccount returns a non-null account.
        Gen5Account account = Gen5Account.parseAccount(accountData);
        if (account != null) {
            selectedAccount = account;
        }

        SynchronyCore.getInstance().notifyObservers(SessionListener.SessionEvent.ACCOUNT_INFO);
    }
    
    /**
     * Mutable holder for one entry built by updateCardAccounts, with each accessor synchronized on
     * the card itself. Most setters are package-private; setAccountAmounts and setLast4 are
     * public.
     */
    public static class CardAccount {
        private String accountId;
        private String balance;
        private String cardName;
        private String cardThumbnail;
        private String selectedAccount;
        private String accountType;
        private String clientId;
        private String last4;
        private JsonObject accountAmounts;

        public synchronized String getAccountId() {
            return accountId;
        }

        synchronized void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public synchronized String getBalance() {
            return balance;
        }

        synchronized void setBalance(String balance) {
            this.balance = balance;
        }

        public synchronized String getCardName() {
            return cardName;
        }

        synchronized void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public synchronized String getCardThumbnail() {
            return cardThumbnail;
        }

        synchronized void setCardThumbnail(String cardThumbnail) {
            this.cardThumbnail = cardThumbnail;
        }

        public synchronized String getSelectedAccount() {
            return selectedAccount;
        }

        synchronized void setSelectedAccount(String selectedAccount) {
            this.selectedAccount = selectedAccount;
        }

        public synchronized String getAccountType() {
            return accountType;
        }

        synchronized void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public synchronized String getClientId() {
            return clientId;
        }

        synchronized void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public synchronized JsonObject getAccountAmounts() {
            return accountAmounts;
        }

        public synchronized void setAccountAmounts(JsonObject accountAmounts) {
            this.accountAmounts = accountAmounts;
        }

        public synchronized String getLast4() {
            return last4;
        }

        public synchronized void setLast4(String last4) {
            this.last4 = last4;
        }
    }
    
    /**
     * Values held in loginState. isLoggedIn is true only for LOGGED_IN, so CHALLENGE, SNAPSHOT and
     * SNAPSHOT_PROMPT all count as not logged in.
     */
    public enum LoginState {
        LOGGED_OUT,
        CHALLENGE,
        LOGGED_IN,
        SNAPSHOT,
        SNAPSHOT_PROMPT,
    }
}
