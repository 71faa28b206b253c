/*
 * Gson target for a transaction push payload; the parser requires transactionId.
 */
package com.p97.mfp.firebase;

public class TransactionPushObject {

    public String transactionId;
    public String storeName;
    public String total;
}
