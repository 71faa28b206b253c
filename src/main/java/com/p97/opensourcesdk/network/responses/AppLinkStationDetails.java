/*
 * Extends GasStation with a preformatted open/close label and converts the station's coordinates
 * to an Android Location. The constructor copies the source station's fields through its getters.
 */
package com.p97.opensourcesdk.network.responses;

import android.location.Location;

import com.p97.opensourcesdk.network.responses.gasstationsresponse.GasStation;

public class AppLinkStationDetails extends GasStation {

    String formattedOpenClose;

    /**
     * formattedOpenClose is not copied from the source station and stays null until
     * setFormattedOpenClose is called.
     */
    public AppLinkStationDetails(GasStation gasStation) {
        this.storeId = gasStation.getStoreId();

        this.storeName = gasStation.getStoreName();

        this.geoLocation = gasStation.getGeoLocation();

        this.address = gasStation.getAddress();

        this.fuelBrand = gasStation.getFuelBrand();

        this.phone = gasStation.getPhone();

        this.numberOfPumps = gasStation.getNumberOfPumps();

        this.tenantId = gasStation.getTenantId();

        this.mobilePaymentStatus = gasStation.getMobilePaymentStatus();

        this.services = gasStation.getServices();

        this.stationImageUrl = gasStation.getStationImageUrl();

        this.hoursOfOperation = gasStation.getHoursOfOperation();

        this.sitePasscodeEnforced = gasStation.isSitePasscodeEnforced();
    }

    public String getFormattedOpenClose() {
        return formattedOpenClose;
    }

    public void setFormattedOpenClose(String formattedOpenClose) {
        this.formattedOpenClose = formattedOpenClose;
    }

    /**
     * Builds a fresh Location with an empty provider name on each call; geoLocation must be
     * non-null or this throws NullPointerException.
     */
    public Location getLocation() {
        Location location = new Location("");
        location.setLongitude(geoLocation.longitude);
        location.setLatitude(geoLocation.latitude);
        return location;
    }
}
