/*
 * Holds one fuel station as a Realm record keyed by store ID, with location, brand, fuel grades,
 * services, opening hours, payment flags and per-fuel availability flags. Most members are plain
 * getter and setter pairs, but the two address lines are not set from strings: each setter reads a
 * GasStation's address and stores a derived string, so a caller building a record must pass the
 * station response to both. The class also implements Serializable.
 */
package com.p97.mfp.data.realm;

import com.p97.opensourcesdk.network.responses.gasstationsresponse.GasStation;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class RealmStation extends RealmObject implements Serializable {

  /**
   * Separators used only when joining the second address line in setStreetAddress2.
   */
  private static final String SPACE = " ";
  private static final String SPACE_WITH_COMMA = ", ";

  /**
   * Primary key, so Realm allows only one station per store ID.
   */
  @PrimaryKey private String storeId;
  private String storeName;
  private double latitude;
  private double longitude;
  private String streetAddress1;
  private String streetAddress2;

  private String fuelBrandName;
  /**
   * Null on an unmanaged instance until setGrades is called.
   */
  private RealmList<RealmFuelGrade> grades;

  private String tenantId;
  /**
   * These flags are public as well as having getters and setters, so code may read or write them
   * directly.
   */
  public boolean allowInsidePayment;
  public boolean paymentsOffline;
  public boolean allowOutsidePayment;
  public RealmOperationTime hoursOfOperation;
  /**
   * Service names, each wrapped in a RealmString.
   */
  private RealmList<RealmString> services;
  public boolean hasFuelRegular;
  public boolean hasFuelMid;
  public boolean hasFuelPremium;
  public boolean hasFuelDiesel;
  public boolean hasFuelE85;
  public boolean hasFuelH35;
  public boolean hasFuelH70;
  public boolean hasFuelVPower;
  public boolean hasFuelVPowerDiesel;

  private String stationImageUrl;
  private String fuelServiceStatus;

  public String getStoreId() {
    return storeId;
  }

  public void setStoreId(String storeId) {
    this.storeId = storeId;
  }

  public String getStoreName() {
    return storeName;
  }

  public void setStoreName(String storeName) {
    this.storeName = storeName;
  }

  public double getLatitude() {
    return latitude;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public String getStreetAddress1() {
    return streetAddress1;
  }

  /**
   * Copies the station's street address, storing an empty string rather than null when the
   * station, its address or the street is missing, so after this call getStreetAddress1 never
   * returns null.
   */
  public void setStreetAddress1(GasStation gasStation) {
    if (gasStation == null
        || gasStation.getAddress() == null
        || gasStation.getAddress().streetAddress == null) {
      this.streetAddress1 = "";
      return;
    }
    this.streetAddress1 = gasStation.getAddress().streetAddress;
  }

  /**
   * Builds "city, state postal" from the station's address, trimming each part and skipping any
   * that is null or blank; a separator is added only between parts that are both present. For city
   * A, state B and postal C the result is "A, B C"; with the state blank it is "A, C"; with only a
   * postal code it is "C". A missing station or address gives an empty string.
   */
  public void setStreetAddress2(GasStation gasStation) {

    if (gasStation == null || gasStation.getAddress() == null) {
      this.streetAddress2 = "";
      return;
    }
    boolean isCity =
        gasStation.getAddress().getCity() != null
            && !gasStation.getAddress().getCity().trim().isEmpty();
    boolean isState =
        gasStation.getAddress().getStateCode() != null
            && !gasStation.getAddress().getStateCode().trim().isEmpty();
    boolean isPostalCode =
        gasStation.getAddress().getPostalCode() != null
            && !gasStation.getAddress().getPostalCode().trim().isEmpty();
    StringBuilder address2 = new StringBuilder();
    if (isCity) {
      address2.append(gasStation.getAddress().getCity().trim());
      // The comma goes after the city only if another part follows, so a lone city gets no
      // trailing ", ".
      if (isState || isPostalCode) {
        address2.append(SPACE_WITH_COMMA);
      }
    }

    if (isState) {
      address2.append(gasStation.getAddress().getStateCode().trim());
      if (isPostalCode) {
        address2.append(SPACE);
      }
    }
    if (isPostalCode) {
      address2.append(gasStation.getAddress().getPostalCode().trim());
    }
    // When no part is present the builder is empty, so the stored value is "".
    this.streetAddress2 = address2.toString().trim();
  }

  /**
   * Returns null on an unmanaged instance if setStreetAddress2 has never been called.
   */
  public String getStreetAddress2() {
    return this.streetAddress2;
  }

  public String getFuelBrandName() {
    return fuelBrandName;
  }

  public void setFuelBrandName(String fuelBrandName) {
    this.fuelBrandName = fuelBrandName;
  }

  public RealmList<RealmFuelGrade> getGrades() {
    return grades;
  }

  public void setGrades(RealmList<RealmFuelGrade> grades) {
    this.grades = grades;
  }

  public String getTenantId() {
    return tenantId;
  }

  public void setTenantId(String tenantId) {
    this.tenantId = tenantId;
  }

  public boolean isAllowInsidePayment() {
    return allowInsidePayment;
  }

  public void setAllowInsidePayment(boolean allowInsidePayment) {
    this.allowInsidePayment = allowInsidePayment;
  }

  public boolean isAllowOutsidePayment() {
    return allowOutsidePayment;
  }

  public void setAllowOutsidePayment(boolean allowOutsidePayment) {
    this.allowOutsidePayment = allowOutsidePayment;
  }

  public boolean isPaymentsOffline() {
    return paymentsOffline;
  }

  public void setPaymentsOffline(boolean paymentsOffline) {
    this.paymentsOffline = paymentsOffline;
  }

  /** Realm's accessor of paymentsOffline, by whose name the station cluster reads it. */
  public boolean realmGet$paymentsOffline() {
    return paymentsOffline;
  }

  public RealmList<RealmString> getServices() {
    return services;
  }

  public void setServices(RealmList<RealmString> services) {
    this.services = services;
  }

  public RealmOperationTime getHoursOfOperation() {
    return hoursOfOperation;
  }

  public void setHoursOfOperation(RealmOperationTime hoursOfOperation) {
    this.hoursOfOperation = hoursOfOperation;
  }

  public boolean isHasFuelRegular() {
    return hasFuelRegular;
  }

  public void setHasFuelRegular(boolean hasFuelRegular) {
    this.hasFuelRegular = hasFuelRegular;
  }

  public boolean isHasFuelMid() {
    return hasFuelMid;
  }

  public void setHasFuelMid(boolean hasFuelMid) {
    this.hasFuelMid = hasFuelMid;
  }

  public boolean isHasFuelPremium() {
    return hasFuelPremium;
  }

  public void setHasFuelPremium(boolean hasFuelPremium) {
    this.hasFuelPremium = hasFuelPremium;
  }

  public boolean isHasFuelDiesel() {
    return hasFuelDiesel;
  }

  public void setHasFuelDiesel(boolean hasFuelDiesel) {
    this.hasFuelDiesel = hasFuelDiesel;
  }

  public boolean isHasFuelE85() {
    return hasFuelE85;
  }

  public void setHasFuelE85(boolean hasFuelE85) {
    this.hasFuelE85 = hasFuelE85;
  }

  public boolean isHasFuelH35() {
    return hasFuelH35;
  }

  public void setHasFuelH35(boolean hasFuelH35) {
    this.hasFuelH35 = hasFuelH35;
  }

  public boolean isHasFuelH70() {
    return hasFuelH70;
  }

  public void setHasFuelH70(boolean hasFuelH70) {
    this.hasFuelH70 = hasFuelH70;
  }

  public boolean isHasFuelVPower() {
    return hasFuelVPower;
  }

  public void setHasFuelVPower(boolean hasFuelVPower) {
    this.hasFuelVPower = hasFuelVPower;
  }

  public boolean isHasFuelVPowerDiesel() {
    return hasFuelVPowerDiesel;
  }

  public void setHasFuelVPowerDiesel(boolean hasFuelVPowerDiesel) {
    this.hasFuelVPowerDiesel = hasFuelVPowerDiesel;
  }

  public String getStationImageUrl() {
    return stationImageUrl;
  }

  public void setStationImageUrl(String stationImageUrl) {
    this.stationImageUrl = stationImageUrl;
  }

  public String getFuelServiceStatus() {
    return fuelServiceStatus;
  }

  public void setFuelServiceStatus(String fuelServiceStatus) {
    this.fuelServiceStatus = fuelServiceStatus;
  }
}
