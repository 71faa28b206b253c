/*
 * Holds one PurchaseProductV4 together with an int position and a TransactionDetailItemType; the
 * constructor sets all three, there are no setters, and the getters only read them back.
 */
package com.p97.mfp._v4.ui.fragments.history.details;

import com.p97.opensourcesdk.bussinessobject.qsr.PurchaseProductV4;

public class TransactionDetailItem {
    private int position;
    private PurchaseProductV4 item;
    private PurchaseProductV4.TransactionDetailItemType type;

    public TransactionDetailItem(int position, PurchaseProductV4 item, PurchaseProductV4.TransactionDetailItemType type) {
        this.position = position;
        this.item = item;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public PurchaseProductV4 getItem() {
        return item;
    }

    public PurchaseProductV4.TransactionDetailItemType getType() {
        return type;
    }
}
