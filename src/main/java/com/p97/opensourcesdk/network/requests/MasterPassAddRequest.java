/*
 * Holds a transaction id set by the constructor and a session id set separately. toString prints
 * each on its own line and shows "null" for any unset value.
 */
package com.p97.opensourcesdk.network.requests;

public class MasterPassAddRequest {

    String transactionID;
    String kountSessionId;

    public MasterPassAddRequest() {
    }

    public MasterPassAddRequest(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setKountSessionId(String kountSessionId) {
        this.kountSessionId = kountSessionId;
    }

    @Override
    public String toString() {
        return "\ntransactionID: " + transactionID +
                "\nkountSessionId: " + kountSessionId;
    }
}
