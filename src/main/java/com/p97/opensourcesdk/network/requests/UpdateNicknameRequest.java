/*
 * Holds the single new nickname for an update call, set once in the constructor.
 */
package com.p97.opensourcesdk.network.requests;

public class UpdateNicknameRequest {
    String nickName;

    public UpdateNicknameRequest(String nickName) {
        this.nickName = nickName;
    }
}
