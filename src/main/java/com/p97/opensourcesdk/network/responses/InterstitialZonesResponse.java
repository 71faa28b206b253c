/*
 * Carries one zone's id and name as plain public fields.
 */
package com.p97.opensourcesdk.network.responses;

public class InterstitialZonesResponse {
    public String zoneId;
    public String zoneName;

    public InterstitialZonesResponse() {
    }
}
