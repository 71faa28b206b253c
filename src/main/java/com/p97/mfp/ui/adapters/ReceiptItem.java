/*
 * Models one row of a receipts list: a header, a transaction item or a section, told apart by the
 * final type field. Each constructor fixes the type. The transaction and the section text are set
 * only by their matching constructors and stay null otherwise.
 */
package com.p97.mfp.ui.adapters;

import com.p97.opensourcesdk.bussinessobject.Transaction;

public class ReceiptItem {

    /**
     * HEADER is reachable only through the int constructor, which leaves both transaction and
     * sectionHeader null.
     */
    public static final int HEADER = -1;

    public static final int ITEM = 0;
    public static final int SECTION = 1;
    private Transaction transaction;
    private String sectionHeader;

    public final int type;

    /**
     * This is the only data field that can change after construction; no constructor sets it, so
     * it is null until setSectionHeaderMonthAmount is called.
     */
    private String sectionHeaderMonthAmount;

    public String getSectionHeaderMonthAmount() {
        return sectionHeaderMonthAmount;
    }

    public void setSectionHeaderMonthAmount(String sectionHeaderMonthAmount) {
        this.sectionHeaderMonthAmount = sectionHeaderMonthAmount;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public String getSectionHeader() {
        return sectionHeader;
    }

    public ReceiptItem(int type){
        this.type = type;
    }

    public ReceiptItem(Transaction transaction) {
        this.type = ITEM;
        this.transaction = transaction;
    }

    public ReceiptItem(String sectionHeader) {
        this.type = SECTION;
        this.sectionHeader = sectionHeader;
    }
}
