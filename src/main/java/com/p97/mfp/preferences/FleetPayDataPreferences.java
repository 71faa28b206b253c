/*
 * Declares twelve stored fleet text values, each defaulting to the string -1 until a value is
 * stored. FleetPayDataPreferences_ reads them under keys spelled exactly like these methods.
 */
package com.p97.mfp.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref (SharedPref.Scope.APPLICATION_DEFAULT)
public interface FleetPayDataPreferences {

    @DefaultString ("-1")
    String fleetId();

    @DefaultString ("-1")
    String fleetVehicleId();

    @DefaultString ("-1")
    String fleetDriverId();

    // The odometer is kept as text like the rest, so a numeric reader must parse it; the default
    // -1 parses to the integer -1.
    @DefaultString ("-1")
    String fleetOdometer();

    @DefaultString ("-1")
    String fleetCustomerData();

    // The key is exactly DepartmentNumber, with a capital D and no fleet prefix, and the reader
    // uses the same spelling.
    @DefaultString ("-1")
    String DepartmentNumber();

    @DefaultString ("-1")
    String fleetEmployeeNumber();

    @DefaultString ("-1")
    String fleetJobId();

    @DefaultString ("-1")
    String fleetJobNumber();

    @DefaultString ("-1")
    String fleetLicenseNumber();

    @DefaultString ("-1")
    String fleetServiceRestrictionCode();

    @DefaultString ("-1")
    String fleetVehicleNumber();




}
