/*
 * Pairs a config token with a map of string configuration values.
 */
package com.p97.opensourcesdk.network.responses;

import java.util.Map;

public class V5FeaturesResponse {

    public String configToken;
    public Map<String, String> configMap;
}
