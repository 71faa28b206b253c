/*
 * Stores a past transaction as a Realm record keyed by transaction ID, holding the store's name
 * and address, the POS time in UTC and local form, the offset between them in seconds, the printed
 * total and the terminal type. Fields are public and also have getters and setters, so either
 * route reaches the same values.
 */
package com.p97.mfp.data.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class RealmTransaction extends RealmObject implements Serializable {

    /**
     * Primary key, so Realm allows only one transaction per ID.
     */
    @PrimaryKey public String transactionId;
    public String storeAddress;
    public String storeName;
    /**
     * Both times are kept as strings exactly as set; nothing here parses them or checks that they
     * agree with utcOffsetSeconds.
     */
    public String posDateTimeUtc;
    public String posDateTimeLocal;
    public int utcOffsetSeconds;
    /**
     * Kept as text, not a number, so sums or comparisons need parsing first.
     */
    public String printedTotalAmount;
    public String terminalType;

    public String getTransactionId() {
      return this.transactionId;
    }

    public void setTransactionId(String transactionId) {
      this.transactionId = transactionId;
    }

    public String getStoreAddress() {
      return this.storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
      this.storeAddress = storeAddress;
    }

    public String getStoreName() {
      return this.storeName;
    }

    public void setStoreName(String storeName) {
      this.storeName = storeName;
    }

    public String getPosDateTimeUtc() {
      return this.posDateTimeUtc;
    }

    public void setPosDateTimeUtc(String posDateTimeUtc) {
      this.posDateTimeUtc = posDateTimeUtc;
    }

    public String getPosDateTimeLocal() {
      return this.posDateTimeLocal;
    }

    public void setPosDateTimeLocal(String posDateTimeLocal) {
      this.posDateTimeLocal = posDateTimeLocal;
    }

    public int getUtcOffsetSeconds() {
      return this.utcOffsetSeconds;
    }

    public void setUtcOffsetSeconds(int utcOffsetSeconds) {
      this.utcOffsetSeconds = utcOffsetSeconds;
    }

    public String getPrintedTotalAmount() {
      return this.printedTotalAmount;
    }

    public void setPrintedTotalAmount(String printedTotalAmount) {
      this.printedTotalAmount = printedTotalAmount;
    }

    public String getTerminalType() {
      return this.terminalType;
    }

    public void setTerminalType(String terminalType) {
      this.terminalType = terminalType;
    }
}
