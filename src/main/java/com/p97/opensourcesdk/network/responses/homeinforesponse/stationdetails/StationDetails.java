/*
 * Holds one fuel station's details as a home-screen list item. The public fields are filled either
 * by Gson from the JSON names given in @SerializedName or by the GasStation constructor copying
 * them from an existing station. Parcel write and read move the whole object between Android
 * components, with nested location, address, payment, hours, fuel, car wash and loyalty objects
 * written through writeParcelable. Derived answers such as getUnavailablePumps and the payment
 * flags are computed from those nested objects on each call rather than stored. The field order in
 * writeToParcel and the Parcel constructor must stay identical.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.network.responses.HomeInfoResponse;
import com.p97.opensourcesdk.network.responses.gasstationsresponse.GasStation;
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

public class StationDetails extends HomeInfoResponse.BaseHomeItem implements Serializable, Parcelable {
    @SerializedName("isFullService")
    public boolean isFullService;
    /**
     * This is the item's slot in the home list. It starts at the value getDefaultPosition reports,
     * setPosition can change it, and it is carried through the parcel, but it has no JSON name.
     */
    protected int position = 2;
    @SerializedName(value = "storeId")
    public String storeId;
    @SerializedName(value = "storeName")
    public String storeName;
    @SerializedName("geoLocation")
    public GeoLocation geoLocation;
    @SerializedName("address")
    public Address address;
    @SerializedName("fuelBrand")
    public String fuelBrand;
    @SerializedName("phone")
    public String phone;
    @SerializedName("numberOfPumps")
    public int numberOfPumps;
    @SerializedName("tenantId")
    public String tenantId;
    @SerializedName("mobilePaymentStatus")
    public MobilePaymentStatus mobilePaymentStatus;
    @SerializedName("services")
    public List<String> services;
    @SerializedName("stationImageUrl")
    public String stationImageUrl;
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
    /**
     * Mapped from the JSON name updatedOn, not lastUpdatedOn.
     */
    @SerializedName("updatedOn")
    public String lastUpdatedOn;

    public StationDetails() {
    }

    /**
     * Copies fields one by one from a GasStation. stationImageUrl is not copied and stays null,
     * and position keeps its default of 2.
     */
    public StationDetails(GasStation gasStation) {
        hoursOfOperation = gasStation.hoursOfOperation;
        storeId = gasStation.getStoreId();
        storeName = gasStation.getStoreName();
        phone = gasStation.getPhone();
        geoLocation = gasStation.getGeoLocation();
        tenantId = gasStation.getTenantId();
        numberOfPumps = gasStation.getNumberOfPumps();
        fuelBrand = gasStation.getFuelBrand();
        services = gasStation.getServices();
        address = gasStation.getAddress();
        mobilePaymentStatus = gasStation.mobilePaymentStatus;
        sitePasscodeEnforced = gasStation.sitePasscodeEnforced;
        isFullService = gasStation.isFullService;
        tenantName = gasStation.getTenantName();
        fuelService = gasStation.getFuelService();
        carWashService = gasStation.getCarWashService();
        loyaltyService = gasStation.getLoyaltyService();
        lastUpdatedOn = gasStation.getLastUpdatedOn();
    }

    /**
     * Constant view type this item reports to the home list; it does not depend on any field.
     */
    @Override
    public int getItemViewType() {
        return 18;
    }

    /**
     * Stays 2 even after setPosition changes position; getPosition reports the current value
     * instead.
     */
    @Override
    public int getDefaultPosition() {
        return 2;
    }

    @Override
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Read order must match writeToParcel exactly; isFullService is read last, after lastUpdatedOn.
     */
    protected StationDetails(Parcel in) {
        // position is read first because writeToParcel writes it first; a new field has to be
        // added at the same place in both methods.
        position = in.readInt();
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
        // Each boolean travels as one byte, 1 for true and 0 for false, and is read back with !=
        // 0.
        sitePasscodeEnforced = in.readByte() != 0;
        tenantName = in.readString();
        fuelService = in.readParcelable(FuelServiceInfo.class.getClassLoader());
        carWashService = in.readParcelable(CarWashServiceInfo.class.getClassLoader());
        loyaltyService = in.readParcelable(LoyaltyServiceInfo.class.getClassLoader());
        lastUpdatedOn = in.readString();
        isFullService = in.readByte() != 0;
    }

    /**
     * Returns the same value as getStoreName.
     */
    public String getName() {
        return storeName;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Never returns null. A missing location is replaced by an empty GeoLocation that is stored in
     * the field, so it is also written into later parcels.
     */
    public GeoLocation getGeoLocation() {
        if (this.geoLocation == null) {
            this.geoLocation = new GeoLocation();
        }
        return geoLocation;
    }

    public String getTenantId() {
        return tenantId;
    }

    public int getNumberOfPumps() {
        return numberOfPumps;
    }

    public String getFuelBrand() {
        return fuelBrand;
    }

    /**
     * Never returns null. An empty list is created and kept in the field, so items a caller adds
     * to it stay in this object.
     */
    public List<String> getServices() {
        if (this.services == null) {
            this.services = new ArrayList<>();
        }
        return services;
    }

    /**
     * Starts from every pump number 1 to numberOfPumps and removes the pumps whose fueling point
     * reports AVAILABLE or NOT_SPECIFIED, ignoring case. Pumps with no fueling point entry stay
     * unavailable. For example, 4 pumps with points pump 2 AVAILABLE, pump 3 BUSY and pump 5
     * AVAILABLE give [1, 3, 4]. Pump 5 is ignored because it is outside the range, and a count of
     * 0 or less gives an empty list.
     */
    public List<Integer> getUnavailablePumps() {
        List<Integer> unavailablePumps = new ArrayList<>();

        if (getNumberOfPumps() != 0)
            for (int i = 1; i <= getNumberOfPumps(); i++) {
                unavailablePumps.add(i);
            }

        // With no fuel service or no fueling points, nothing is removed, so every numbered pump is
        // returned.
        if (getFuelService() != null && getFuelService().getFuelingPoints() != null && getFuelService().getFuelingPoints().size() != 0) {

            for (PumpConfiguration pumpConfiguration : getFuelService().getFuelingPoints()) {
                if (pumpConfiguration.getStatus() != null && (pumpConfiguration.getStatus().equalsIgnoreCase("AVAILABLE") || pumpConfiguration.getStatus().equalsIgnoreCase("NOT_SPECIFIED")) && !unavailablePumps.isEmpty() && unavailablePumps.contains(pumpConfiguration.getPumpNumber())) {
                    // Removes by the index that indexOf finds, so only the first entry with that
                    // number goes. A later point with the same number is then skipped by the
                    // contains check.
                    unavailablePumps.remove(unavailablePumps.indexOf(pumpConfiguration.getPumpNumber()));

                }
            }

        }

        return unavailablePumps;
    }

    public OperationTime getHoursOfOperation() {
        return hoursOfOperation;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * True only when payments are not offline and at least one of inside, outside or order-ahead
     * payment is allowed. mobilePaymentStatus must be non-null for this method and the four flag
     * getters below, or a NullPointerException is thrown.
     */
    public boolean isMobilePaymentEnable() {
        return !mobilePaymentStatus.paymentsOffline && (mobilePaymentStatus.allowInsidePayment || mobilePaymentStatus.allowOutsidePayment || mobilePaymentStatus.allowOrderAhead);
    }

    public boolean isOrderAheadAvailable() {
        return mobilePaymentStatus.allowOrderAhead;
    }

    public boolean isPayInsideAvailable() {
        return mobilePaymentStatus.allowInsidePayment;
    }

    public boolean isPayAtPumpAvailable() {
        return mobilePaymentStatus.allowOutsidePayment;
    }

    public boolean isPaymentOfflineEnabled() {
        return mobilePaymentStatus.paymentsOffline;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setSitePasscodeEnforced(boolean sitePasscodeEnforced) {
        this.sitePasscodeEnforced = sitePasscodeEnforced;
    }

    public boolean isSitePasscodeEnforced() {
        return sitePasscodeEnforced;
    }

    public boolean isFullService() {
        return isFullService;
    }

    public LoyaltyServiceInfo getLoyaltyService() {
        return loyaltyService;
    }

    public CarWashServiceInfo getCarWashService() {
        return carWashService;
    }

    public FuelServiceInfo getFuelService() {
        return fuelService;
    }

    public String getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(String lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must follow the same order the Parcel constructor reads. Nested objects that are null
        // are written as null markers and come back as null.
        dest.writeInt(position);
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
        dest.writeByte((byte) (isFullService ? 1 : 0));
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<StationDetails> CREATOR = new Creator<StationDetails>() {
        @Override
        public StationDetails createFromParcel(Parcel in) {
            return new StationDetails(in);
        }

        @Override
        public StationDetails[] newArray(int size) {
            return new StationDetails[size];
        }
    };
}
