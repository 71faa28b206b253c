/*
 * Realm-stored record of one offer click: the offer id, store id, coordinates and click time, each
 * with a plain getter and setter.
 */
package com.p97.mfp.data.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * An offer the user clicked, with where and when, kept until the next activity upload.
 */
public class RealmClickedOffer extends RealmObject implements Serializable {

    /**
     * The click time is the primary key, so two clicks stored with the same timestamp cannot be
     * separate records.
     */
    @PrimaryKey
    private long timestamp;
    private String id;
    private double longitude;
    private double latitude;
    private String storeId;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public RealmClickedOffer() {
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
