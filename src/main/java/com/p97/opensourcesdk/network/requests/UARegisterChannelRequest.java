/*
 * Asks to register a channel id, with the operation field fixed to "register" for every instance.
 */
package com.p97.opensourcesdk.network.requests;

public class UARegisterChannelRequest {
    String channelId;
    String registerOperation = "register";

    public UARegisterChannelRequest(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        return "channelID: " + this.channelId;
    }
}
