/*
 * Stores one record of an offer being viewed, keyed by a timestamp, with the offer id, the
 * coordinates and store id where it was seen, and a flag for whether it has reached the server.
 * Each public getter and setter goes through a realmGet$ or realmSet$ method instead of touching
 * the field directly, so a Realm-managed proxy subclass can override those methods and read or
 * write the database. On this plain class those methods simply read and write the fields.
 * Serializable lets an unmanaged copy be passed between components.
 */
package com.p97.mfp.data.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_p97_mfp_data_realm_RealmViewedOfferRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class RealmViewedOffer extends RealmObject implements Serializable,
        com_p97_mfp_data_realm_RealmViewedOfferRealmProxyInterface {

    /**
     * The timestamp is the primary key, so two views recorded with the same timestamp value map to
     * a single row.
     */
    @PrimaryKey
    private long timestamp;
    private String id;
    private double longitude;
    private double latitude;
    private boolean isUploadedToServer;
    private String storeId;

    public RealmViewedOffer() {
        // The object context is injected before the setter below runs, so that on a proxy the
        // setter already has its context in place.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every new record starts out as not uploaded until a caller sets the flag to true.
        setUploadedToServer(false);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public double getLongitude() {
        return realmGet$longitude();
    }

    public void setLongitude(double longitude) {
        realmSet$longitude(longitude);
    }

    public double getLatitude() {
        return realmGet$latitude();
    }

    public void setLatitude(double latitude) {
        realmSet$latitude(latitude);
    }

    public boolean isUploadedToServer() {
        return realmGet$isUploadedToServer();
    }

    public void setUploadedToServer(boolean isUploadedToServer) {
        realmSet$isUploadedToServer(isUploadedToServer);
    }

    public String getStoreId() {
        return realmGet$storeId();
    }

    public void setStoreId(String storeId) {
        this.realmSet$storeId(storeId);
    }

    /**
     * On the plain class these accessors only read and write the backing fields, and they are the
     * only code here that touches those fields.
     */
    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public boolean realmGet$isUploadedToServer() {
        return this.isUploadedToServer;
    }

    @Override
    public double realmGet$latitude() {
        return this.latitude;
    }

    @Override
    public double realmGet$longitude() {
        return this.longitude;
    }

    @Override
    public String realmGet$storeId() {
        return this.storeId;
    }

    @Override
    public long realmGet$timestamp() {
        return this.timestamp;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isUploadedToServer(boolean isUploadedToServer) {
        this.isUploadedToServer = isUploadedToServer;
    }

    @Override
    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void realmSet$storeId(String storeId) {
        this.storeId = storeId;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
