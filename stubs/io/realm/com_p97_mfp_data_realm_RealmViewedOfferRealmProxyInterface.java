/*
 * Stand-in for the accessor interface Realm's annotation processor generates for the model
 * RealmViewedOffer (its field accessors realmGet$<field> / realmSet$<field>). The processor does not
 * run here, so the interface the model implements is written out.
 */
package io.realm;

public interface com_p97_mfp_data_realm_RealmViewedOfferRealmProxyInterface {
    long realmGet$timestamp();
    void realmSet$timestamp(long value);
    String realmGet$id();
    void realmSet$id(String value);
    double realmGet$longitude();
    void realmSet$longitude(double value);
    double realmGet$latitude();
    void realmSet$latitude(double value);
    boolean realmGet$isUploadedToServer();
    void realmSet$isUploadedToServer(boolean value);
    String realmGet$storeId();
    void realmSet$storeId(String value);
}
