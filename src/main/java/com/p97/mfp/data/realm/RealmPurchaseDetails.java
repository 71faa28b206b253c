/*
 * Stores a purchase's details as a single JSON string in Realm, keyed by its transaction ID, so
 * one record exists per transaction.
 */
package com.p97.mfp.data.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class RealmPurchaseDetails extends RealmObject implements Serializable {

    @PrimaryKey
    private String transactionID;
    /**
     * Kept as raw text; nothing in this class parses or checks the JSON.
     */
    private String purchaseDetailsJson;

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(final String transactionID) {
        this.transactionID = transactionID;
    }

    public String getPurchaseDetailsJson() {
        return purchaseDetailsJson;
    }

    public void setPurchaseDetailsJson(final String purchaseDetailsJson) {
        this.purchaseDetailsJson = purchaseDetailsJson;
    }
}
