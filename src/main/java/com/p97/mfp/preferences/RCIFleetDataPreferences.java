/*
 * Declares fleetTenantId, the single key kept by RCIFleetDataPreferences_.
 */
package com.p97.mfp.preferences;

public interface RCIFleetDataPreferences {

    String fleetTenantId();
}
