/*
 * Lists the seventeen station filter flags; each method name is also the key string under which
 * StationsFilterPreferences_ reads and writes that flag as a boolean.
 */
package com.p97.mfp.preferences;

public interface StationsFilterPreferences {

    boolean filterMobilePayment();

    boolean filterTruckStop();

    boolean filterCarWash();

    boolean filterAirAndWater();

    boolean filterFavorites();

    boolean filterRegular();

    boolean filterMid();

    boolean filterPremium();

    boolean filterDiesel();

    boolean filterHydrogen35();

    boolean filterHydrogen70();

    boolean filterKRS();

    boolean filterBsmVPower();

    boolean filterBsmVPowerDiesel();

    boolean filterConoco();

    boolean filter76();

    boolean filterP66();
}
