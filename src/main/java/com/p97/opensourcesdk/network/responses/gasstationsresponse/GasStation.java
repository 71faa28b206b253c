/*
 * A station record that Gson fills from JSON using the @SerializedName keys, and that can also
 * travel as a Serializable or an Android Parcel. Getters and setters expose the fields.
 * getHoursOfOperation never returns null, and getUnavailablePumps works out which pumps are
 * unavailable by comparing numberOfPumps with the statuses in fuelService. The Parcel constructor
 * and writeToParcel walk the same fields in the same order, so a field added to one must go into
 * the other at the same place.
 */
package com.p97.opensourcesdk.network.responses.gasstationsresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.Address;
import com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.GeoLocation;
import com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.MobilePaymentStatus;
import com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.OperationTime;
import com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.carwashservice.CarWashServiceInfo;
import com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.fuelservice.FuelServiceInfo;
import com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.fuelservice.PumpConfiguration;
import com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.loyaltyservice.LoyaltyServiceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GasStation implements Serializable, Parcelable {
    /**
     * One declaration makes every service label a public static final String. The class itself
     * never reads these labels.
     */
    public static final String SERVICE_TRUCK_PARKING = "Truck Parking",
            SERVICE_TRUCK_STOP = "Truck Stop",
            SERVICE_AIR = "Air",
            SERVICE_WATER = "Water",
            SERVICE_SNAP_ACCEPTED = "Snap Accepted",
            SERVICE_FUELING = "Fueling",
            SERVICE_DINOPAY = "DINOPAY",
            SERVICE_MONEY_TRANSFERS = "Money Transfers",
            SERVICE_CAR_WASH = "Car Wash",
            SERVICE_AIR_AND_WATER = "Air and Water",
            SERVICE_KRS = "Kickback",
            SERVICE_MONEY_ORDER = "Money Order",
            SERVICE_CHECK_CASHING = "Check Cashing",
            SERVICE_TIRES = "Tires",
            SERVICE_PETRO_ZONE = "PetroZone",
            SERVICE_BILL_PAYMENT = "Bill Payment",
            SERVICE_AUTOMOBILE_SERVICE = "Automobile Service",
            SERVICE_MOBILE_PAYMENT = "Mobile Payment",
            SERVICE_AUTOMOBILE_REPAIR = "Automobile Repair",
            SERVICE_ATM = "ATM",
            SERVICE_OIL_CHANGE = "Oil Change",
            SERVICE_AUDIO_ENABLED_ATM = "Audio Enabled ATM",
            SERVICE_STATE_INSPECTIONS = "State Inspections";

    /**
     * The JSON keys in these annotations, not the Java field names, decide what Gson fills, so a
     * field can be renamed without changing parsing.
     */
    @SerializedName("storeId")
    protected String storeId;

    @SerializedName("storeName")
    protected String storeName;

    @SerializedName("geoLocation")
    protected GeoLocation geoLocation;

    @SerializedName("address")
    protected Address address;

    @SerializedName("fuelBrand")
    protected String fuelBrand;

    @SerializedName("phone")
    protected String phone;

    /**
     * When the JSON has no such key, this stays 0, and getUnavailablePumps then starts from an
     * empty list.
     */
    @SerializedName("numberOfPumps")
    protected int numberOfPumps;

    @SerializedName("tenantId")
    protected String tenantId;

    @SerializedName("mobilePaymentStatus")
    public MobilePaymentStatus mobilePaymentStatus;

    /**
     * May be null when the JSON has no services array; writeStringList and createStringArrayList
     * carry a null list through the parcel.
     */
    @SerializedName("services")
    protected List<String> services;

    @SerializedName("stationImageUrl")
    protected String stationImageUrl;

    @SerializedName("hoursOfOperation")
    public OperationTime hoursOfOperation;

    @SerializedName("sitePasscodeEnforced")
    public boolean sitePasscodeEnforced;

    @SerializedName("tenantName")
    public String tenantName;

    @SerializedName("fuelService")
    public FuelServiceInfo fuelService;

    @SerializedName("carWashService")
    public CarWashServiceInfo carWashService;

    @SerializedName("loyaltyService")
    public LoyaltyServiceInfo loyaltyService;

    @SerializedName("isFullService")
    public boolean isFullService;

    /**
     * The JSON key "updatedOn" differs from the field name, so only this annotation links them.
     */
    @SerializedName("updatedOn")
    public String lastUpdatedOn;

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

    public GeoLocation getGeoLocation() {
        return geoLocation;
    }

    public void setGeoLocation(GeoLocation geoLocation) {
        this.geoLocation = geoLocation;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getFuelBrand() {
        return fuelBrand;
    }

    public void setFuelBrand(String fuelBrand) {
        this.fuelBrand = fuelBrand;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getNumberOfPumps() {
        return numberOfPumps;
    }

    public void setNumberOfPumps(int numberOfPumps) {
        this.numberOfPumps = numberOfPumps;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public MobilePaymentStatus getMobilePaymentStatus() {
        return mobilePaymentStatus;
    }

    public void setMobilePaymentStatus(MobilePaymentStatus mobilePaymentStatus) {
        this.mobilePaymentStatus = mobilePaymentStatus;
    }

    public List<String> getServices() {
        return services;
    }

    public void setServices(List<String> services) {
        this.services = services;
    }

    public String getStationImageUrl() {
        return stationImageUrl;
    }

    public void setStationImageUrl(String stationImageUrl) {
        this.stationImageUrl = stationImageUrl;
    }

    /**
     * On null this returns a new empty OperationTime each time without storing it, so changes made
     * to the returned object are lost unless it is passed to setHoursOfOperation.
     */
    public OperationTime getHoursOfOperation() {
        if (hoursOfOperation != null) {
            return hoursOfOperation;
        } else {
            return new OperationTime();
        }
    }

    public void setHoursOfOperation(OperationTime hoursOfOperation) {
        this.hoursOfOperation = hoursOfOperation;
    }

    public void setSitePasscodeEnforced(boolean sitePasscodeEnforced) {
        this.sitePasscodeEnforced = sitePasscodeEnforced;
    }

    public boolean isSitePasscodeEnforced() {
        return sitePasscodeEnforced;
    }

    public FuelServiceInfo getFuelService() {
        return fuelService;
    }

    public void setFuelService(FuelServiceInfo fuelService) {
        this.fuelService = fuelService;
    }

    public CarWashServiceInfo getCarWashService() {
        return carWashService;
    }

    public void setCarWashService(CarWashServiceInfo carWashService) {
        this.carWashService = carWashService;
    }

    public LoyaltyServiceInfo getLoyaltyService() {
        return loyaltyService;
    }

    public void setLoyaltyService(LoyaltyServiceInfo loyaltyService) {
        this.loyaltyService = loyaltyService;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    /**
     * Starts with every pump number from 1 to numberOfPumps, then removes each pump whose fueling
     * point reports AVAILABLE or NOT_SPECIFIED, ignoring case. Example: with 4 pumps, pump 1
     * AVAILABLE, pump 2 OFFLINE and pump 3 "not_specified", the result is [2, 4]. Pump 4 stays
     * because it has no fueling point entry.
     */
    public List<Integer> getUnavailablePumps() {
        List<Integer> unAvailablePumpList = new ArrayList<>();
        // The loop numbers pumps from 1, so pump numbers are 1-based, and zero pumps gives an
        // empty list.
        if (getNumberOfPumps() != 0) {
            for (int i=1; i<=getNumberOfPumps(); i++) {
                unAvailablePumpList.add(i);
            }
        }
        // A missing fuelService, a null list or an empty list of fueling points leaves every pump
        // counted as unavailable.
        if (getFuelService() != null && getFuelService().getFuelingPoints() != null && getFuelService().getFuelingPoints().size() != 0) {
            for (PumpConfiguration pumpConfiguration : getFuelService().getFuelingPoints()) {
                // A fueling point with a null status is skipped, so its pump stays in the
                // unavailable list.
                if (pumpConfiguration.getStatus() != null) {
                    if ((pumpConfiguration.getStatus().equalsIgnoreCase("AVAILABLE")
                            || pumpConfiguration.getStatus().equalsIgnoreCase("NOT_SPECIFIED"))
                            && !unAvailablePumpList.isEmpty()) {

                        // The number is removed at the position indexOf finds, not as a value, and
                        // the contains check keeps indexOf from giving -1. A repeated or
                        // out-of-range pump number changes nothing, because each number appears in
                        // the list at most once.
                        if (unAvailablePumpList.contains(pumpConfiguration.getPumpNumber())) {
                            unAvailablePumpList.remove(unAvailablePumpList.indexOf(pumpConfiguration.getPumpNumber()));
                        }
                    }
                }
            }
        }
        return unAvailablePumpList;
    }

    public String getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(String lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    /**
     * Leaves every field at its Java default, so hoursOfOperation is null and numberOfPumps is 0
     * until they are set.
     */
    public GasStation() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A mismatch would shift every
     * later field read from the parcel.
     */
    protected GasStation(Parcel in) {
        storeId = in.readString();
        storeName = in.readString();
        geoLocation = in.readParcelable(GeoLocation.class.getClassLoader());
        address = in.readParcelable(Address.class.getClassLoader());
        fuelBrand = in.readString();
        phone = in.readString();
        numberOfPumps = in.readInt();
        tenantId = in.readString();
        mobilePaymentStatus = in.readParcelable(MobilePaymentStatus.class.getClassLoader());
        services = in.createStringArrayList();
        stationImageUrl = in.readString();
        hoursOfOperation = in.readParcelable(OperationTime.class.getClassLoader());
        // The boolean travels as a byte, 1 for true and 0 for false, matching writeToParcel.
        sitePasscodeEnforced = in.readByte() != 0;
        tenantName = in.readString();
        fuelService = in.readParcelable(FuelServiceInfo.class.getClassLoader());
        carWashService = in.readParcelable(CarWashServiceInfo.class.getClassLoader());
        loyaltyService = in.readParcelable(LoyaltyServiceInfo.class.getClassLoader());
        lastUpdatedOn = in.readString();
    }

    /**
     * Android calls this creator to rebuild GasStation objects, or arrays of them, from a parcel.
     */
    public static final Creator<GasStation> CREATOR = new Creator<GasStation>() {
        @Override
        public GasStation createFromParcel(Parcel in) {
            return new GasStation(in);
        }

        @Override
        public GasStation[] newArray(int size) {
            return new GasStation[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object carries no file descriptors.
        return 0;
    }

    /**
     * Parcels nested objects with writeParcelable, which stores each object's class so the
     * constructor can read it back with that class's loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storeId);
        dest.writeString(storeName);
        dest.writeParcelable(geoLocation, flags);
        dest.writeParcelable(address, flags);
        dest.writeString(fuelBrand);
        dest.writeString(phone);
        dest.writeInt(numberOfPumps);
        dest.writeString(tenantId);
        dest.writeParcelable(mobilePaymentStatus, flags);
        dest.writeStringList(services);
        dest.writeString(stationImageUrl);
        dest.writeParcelable(hoursOfOperation, flags);
        dest.writeByte((byte) (sitePasscodeEnforced ? 1 : 0));
        dest.writeString(tenantName);
        dest.writeParcelable(fuelService, flags);
        dest.writeParcelable(carWashService, flags);
        dest.writeParcelable(loyaltyService, flags);
        dest.writeString(lastUpdatedOn);
    }
}
