/*
 * Plain holder for order id, provider and parking type; unlike its neighbours it is neither
 * Parcelable nor Serializable.
 */
package com.p97.rci.network.responses.streetparking.order;

public class StreetOrderStopRequest {

    String orderId;
    String parkingOnStreetProvider;
    String parkingType;

    public StreetOrderStopRequest(String orderId, String parkingOnStreetProvider, String parkingType) {
        this.orderId = orderId;
        this.parkingOnStreetProvider = parkingOnStreetProvider;
        this.parkingType = parkingType;
    }
}
