/*
 * Models one charging-station record that Gson fills from the JSON keys named in @SerializedName,
 * and that Android can pass between components as a Parcelable or a Serializable. The Parcel
 * constructor and writeToParcel are a matched pair: they must handle the fields in exactly the
 * same order and with the same primitive types. CREATOR is the entry point Android uses to rebuild
 * an instance from a parcel. Nested Address, Contact, OpenHourNotes and Connector values travel
 * inside the same parcel. Every field has a getter, but setters exist only for payable,
 * stationImages and contact.
 */
package com.p97.rci.network.responses.evcharging;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.Address;
import com.p97.rci.network.responses.evcharging.connectors.Connector;
import com.p97.rci.network.responses.evcharging.contact.Contact;
import com.p97.rci.network.responses.evcharging.openhournotes.OpenHourNotes;

import java.io.Serializable;

public class EVChargingStation implements Serializable, Parcelable {

    //region Variables
    @SerializedName("id")
    protected long id;
    @SerializedName("address")
    protected Address address;
    @SerializedName("contact")
    protected Contact contact;
    @SerializedName("operatorCompanyId")
    protected long operatorCompanyId;
    @SerializedName("isFreeCharge")
    protected boolean isFreeCharge;
    /**
     * Both change markers are kept as raw strings, with no parsing or validation here.
     */
    @SerializedName("lastStaticChange")
    protected String lastStaticChange;
    @SerializedName("lastDynamicChange")
    protected String lastDynamicChange;
    @SerializedName("name")
    protected String name;
    /**
     * Coordinates are doubles written with writeDouble, so a parcel round trip keeps their full
     * precision.
     */
    @SerializedName("latitude")
    protected double latitude;
    @SerializedName("longitude")
    protected double longitude;
    @SerializedName("openHourNotes")
    protected OpenHourNotes[] openHourNotes;
    @SerializedName("totalParking")
    protected long totalParking;
    @SerializedName("notes")
    protected String notes;
    @SerializedName("isGreenPowerAvailable")
    protected boolean isGreenPowerAvailable;
    @SerializedName("isPluginCharge")
    protected boolean isPluginCharge;
    @SerializedName("isRoofed")
    protected boolean isRoofed;
    @SerializedName("isReservable")
    protected boolean isReservable;
    @SerializedName("hasDynamicInfo")
    protected boolean hasDynamicInfo;
    @SerializedName("isOpen24")
    protected boolean isOpen24;
    @SerializedName("dynamicStatusSummary")
    protected String dynamicStatusSummary;
    @SerializedName("isValidated")
    protected boolean isValidated;
    @SerializedName("isPrivate")
    protected boolean isPrivate;
    @SerializedName("ownerCompanyId")
    protected long ownerCompanyId;
    @SerializedName("serviceProviders")
    protected String[] serviceProviders;
    @SerializedName("connectors")
    protected Connector[] connectors;
    @SerializedName("isStoppable")
    protected boolean isStoppable;
    @SerializedName("readableName")
    protected String readableName;
    @SerializedName("stationImages")
    protected String[] stationImages;
    @SerializedName("payable")
    protected String[] payable;

    @SerializedName("provider")
    protected String provider;
    //endregion

    protected EVChargingStation(Parcel in) {
        // Reads each field in the exact order writeToParcel writes it. Reordering, adding or
        // retyping a field on one side without the other makes every later read pick up the wrong
        // bytes.
        id = in.readLong();
        // readParcelable needs a class loader to resolve the class name stored by writeParcelable,
        // and it returns null when null was written.
        address = (Address) in.readParcelable(Address.class.getClassLoader());
        contact = (Contact) in.readParcelable(Contact.class.getClassLoader());
        operatorCompanyId = in.readLong();
        // Booleans travel as one byte, and any nonzero byte reads back as true; for example, a
        // byte of 1 gives 1 != 0, which is true.
        isFreeCharge = in.readByte() != 0;
        lastStaticChange = in.readString();
        lastDynamicChange = in.readString();
        name = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // createTypedArray reads a length and then builds each element with the given CREATOR; a
        // null array written as length -1 comes back as null.
        openHourNotes = in.createTypedArray(OpenHourNotes.CREATOR);
        totalParking = in.readLong();
        notes = in.readString();
        isGreenPowerAvailable = in.readByte() != 0;
        isPluginCharge = in.readByte() != 0;
        isRoofed = in.readByte() != 0;
        isReservable = in.readByte() != 0;
        hasDynamicInfo = in.readByte() != 0;
        isOpen24 = in.readByte() != 0;
        dynamicStatusSummary = in.readString();
        isValidated = in.readByte() != 0;
        isPrivate = in.readByte() != 0;
        ownerCompanyId = in.readLong();
        // createStringArray likewise returns null for a null array written by writeStringArray, so
        // null and empty arrays stay distinct.
        serviceProviders = in.createStringArray();
        connectors = in.createTypedArray(Connector.CREATOR);
        isStoppable = in.readByte() != 0;
        readableName = in.readString();
        stationImages = in.createStringArray();
        payable = in.createStringArray();
        // Last read, matching the last write, provider.
        provider = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirror of the constructor's read order; any change here must be repeated there.
        dest.writeLong(id);
        // writeParcelable also stores the class name, which is why the read side only needs a
        // class loader and not a CREATOR.
        dest.writeParcelable(address, flags);
        dest.writeParcelable(contact, flags);
        dest.writeLong(operatorCompanyId);
        // true is written as 1 and false as 0; for example, isFreeCharge true writes byte 1.
        dest.writeByte((byte) (isFreeCharge ? 1 : 0));
        dest.writeString(lastStaticChange);
        dest.writeString(lastDynamicChange);
        dest.writeString(name);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        // writeTypedArray writes the count and then each element's own writeToParcel, without
        // class names, so the reader must name OpenHourNotes.CREATOR explicitly.
        dest.writeTypedArray(openHourNotes, flags);
        dest.writeLong(totalParking);
        dest.writeString(notes);
        dest.writeByte((byte) (isGreenPowerAvailable ? 1 : 0));
        dest.writeByte((byte) (isPluginCharge ? 1 : 0));
        dest.writeByte((byte) (isRoofed ? 1 : 0));
        dest.writeByte((byte) (isReservable ? 1 : 0));
        dest.writeByte((byte) (hasDynamicInfo ? 1 : 0));
        dest.writeByte((byte) (isOpen24 ? 1 : 0));
        dest.writeString(dynamicStatusSummary);
        dest.writeByte((byte) (isValidated ? 1 : 0));
        dest.writeByte((byte) (isPrivate ? 1 : 0));
        dest.writeLong(ownerCompanyId);
        dest.writeStringArray(serviceProviders);
        dest.writeTypedArray(connectors, flags);
        dest.writeByte((byte) (isStoppable ? 1 : 0));
        dest.writeString(readableName);
        dest.writeStringArray(stationImages);
        dest.writeStringArray(payable);
        dest.writeString(provider);
    }

    /**
     * 0 means the flattened content holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances and typed arrays
     * of this class.
     */
    public static final Creator<EVChargingStation> CREATOR = new Creator<EVChargingStation>() {
        @Override
        public EVChargingStation createFromParcel(Parcel in) {
            return new EVChargingStation(in);
        }

        @Override
        public EVChargingStation[] newArray(int size) {
            return new EVChargingStation[size];
        }
    };

    //region Getters
    public long getId() {
        return id;
    }

    public Address getAddress() {
        return address;
    }

    public long getOperatorCompanyId() {
        return operatorCompanyId;
    }

    public boolean isFreeCharge() {
        return isFreeCharge;
    }

    public String getLastStaticChange() {
        return lastStaticChange;
    }

    public String getLastDynamicChange() {
        return lastDynamicChange;
    }

    public String getName() {
        return name;
    }

    public String getProvider() {
        return provider;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller's changes to its elements show in
     * this object.
     */
    public OpenHourNotes[] getOpenHourNotes() {
        return openHourNotes;
    }

    public long getTotalParking() {
        return totalParking;
    }

    public String getNotes() {
        return notes;
    }

    public boolean isGreenPowerAvailable() {
        return isGreenPowerAvailable;
    }

    public boolean isPluginCharge() {
        return isPluginCharge;
    }

    public boolean isRoofed() {
        return isRoofed;
    }

    public boolean isReservable() {
        return isReservable;
    }

    /**
     * Reports the hasDynamicInfo field.
     */
    public boolean isHasDynamicInfo() {
        return hasDynamicInfo;
    }

    public boolean isOpen24() {
        return isOpen24;
    }

    public boolean isValidated() {
        return isValidated;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public long getOwnerCompanyId() {
        return ownerCompanyId;
    }

    public String[] getServiceProviders() {
        return serviceProviders;
    }

    public Connector[] getConnectors() {
        return connectors;
    }

    public boolean isStoppable() {
        return isStoppable;
    }

    public String getReadableName() {
        return readableName;
    }

    public String getDynamicStatusSummary() {
        return dynamicStatusSummary;
    }

    public String[] getPayable() {
        return payable;
    }

    /**
     * Replaces the stored reference as given; a null value is carried through a parcel as null.
     */
    public void setPayable(String[] payable) {
        this.payable = payable;
    }

    public String[] getStationImages() {
        return stationImages;
    }

    public void setStationImages(String[] stationImages) {
        this.stationImages = stationImages;
    }

    public Contact getContact() {
        return contact;
    }

    /**
     * Replaces the nested contact, which writeToParcel then writes as a nested Parcelable.
     */
    public void setContact(Contact contact) {
        this.contact = contact;
    }
    //endregion
}
