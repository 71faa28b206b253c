/*
 * Holds a tenant id plus optional location and fuel brand filters as public fields. The
 * one-argument constructor leaves latitude and longitude at 0.0 and the other reference fields
 * null.
 */
package com.p97.opensourcesdk.network.requests;

public class HomeInfoRequestData
{
    public String channelId;
    public String tenantId;
    public String storeId;

    public double latitude;

    public double longitude;

    public String[] fuelBrands;

    public HomeInfoRequestData(String tenantId) {
        this.tenantId = tenantId;
    }

    public HomeInfoRequestData(String tenantId, double latitude, double longitude, String[] fuelBrands) {
        this.tenantId = tenantId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.storeId = storeId;
        this.fuelBrands = fuelBrands;
    }
}
