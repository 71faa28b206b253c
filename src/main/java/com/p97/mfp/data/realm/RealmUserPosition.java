/*
 * Records one user location fix in Realm, keyed by its timestamp, with a flag marking whether it
 * has been uploaded to a server. New instances start with the flag false.
 */
package com.p97.mfp.data.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmUserPosition extends RealmObject {

    /**
     * Two fixes with the same timestamp share one key, so Realm cannot store them as separate
     * rows.
     */
    @PrimaryKey
    private long timestamp;

    private double longitude;

    private double latitude;

    private boolean isUploadedToServer;

    /**
     * Sets the flag explicitly, though a boolean field already defaults to false.
     */
    public RealmUserPosition() {
        setUploadedToServer(false);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(final double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(final double latitude) {
        this.latitude = latitude;
    }

    public boolean isUploadedToServer() {
        return isUploadedToServer;
    }

    public void setUploadedToServer(final boolean uploadedToServer) {
        isUploadedToServer = uploadedToServer;
    }
}
