/*
 * Gson model with an overall driverBalance and driverLimit as floats and integer balance and limit
 * pairs for car wash, EV charging, fuel, and on-street and off-street parking. It also has a
 * billingCycle string and a daysRemaining count.
 */
package com.p97.opensourcesdk.network.responses;

import com.google.gson.annotations.SerializedName;

/**
 * SDK model for a driver's balance
 */
public class DriverBalanceResponse {

    @SerializedName("billingCycle")
    public String billingCycle;

    @SerializedName("carWashUsageBalance")
    public int carWashUsageBalance;

    @SerializedName("carWashUsageLimit")
    public int carWashUsageLimit;

    @SerializedName("daysRemaining")
    public int daysRemaining;

    /**
     * driverBalance and driverLimit are floats while every per-category value is an int, so
     * fractional amounts appear only at the driver level.
     */
    @SerializedName("driverBalance")
    public float driverBalance;

    @SerializedName("driverLimit")
    public float driverLimit;

    @SerializedName("evChargingUsageBalance")
    public int evChargingUsageBalance;

    @SerializedName("evChargingUsageLimit")
    public int evChargingUsageLimit;

    @SerializedName("fuelUsageBalance")
    public int fuelUsageBalance;

    @SerializedName("fuelUsageLimit")
    public int fuelUsageLimit;

    @SerializedName("parkingOffStreetUsageBalance")
    public int parkingOffStreetUsageBalance;

    @SerializedName("parkingOffStreetUsageLimit")
    public int parkingOffStreetUsageLimit;

    @SerializedName("parkingOnStreetUsageBalance")
    public int parkingOnStreetUsageBalance;

    @SerializedName("parkingOnStreetUsageLimit")
    public int parkingOnStreetUsageLimit;
}
