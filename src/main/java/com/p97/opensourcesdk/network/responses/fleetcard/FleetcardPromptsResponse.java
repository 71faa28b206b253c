/*
 * Wraps the list of fleet card prompts found under the "prompts" key of a reply.
 */
package com.p97.opensourcesdk.network.responses.fleetcard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FleetcardPromptsResponse {
    @SerializedName("prompts")
    public List<FleetcardPrompt> prompts;
}
