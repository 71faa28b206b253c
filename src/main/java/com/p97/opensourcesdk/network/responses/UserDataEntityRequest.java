/*
 * Pairs a dataModelId with a string value; both are set through the constructor and remain public
 * fields.
 */
package com.p97.opensourcesdk.network.responses;

@SuppressWarnings("unused")
public class UserDataEntityRequest {

    public int dataModelId;
    public String value;
    public UserDataEntityRequest(int dataModelId, String value) {
        this.dataModelId = dataModelId;
        this.value = value;
    }
}
