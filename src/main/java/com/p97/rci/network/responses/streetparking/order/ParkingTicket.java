/*
 * Represents one on-street parking order as returned by the server, with location, pricing, timing
 * and status fields, and extends the shared receipt base. It is carried between components as a
 * Parcel: writeToParcel writes the base fields and then every field here in a fixed sequence, and
 * the Parcel constructor reads them back in exactly that sequence. isActive checks the current
 * clock against the start and end times, isStartStop tests the parking type, and find picks a
 * ticket out of a list by order id.
 */
package com.p97.rci.network.responses.streetparking.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.rci.network.responses.ParcelableDate;
import com.p97.rci.network.responses.base.BaseRCIReciept;

import java.io.Serializable;
import java.util.List;

public class ParkingTicket extends BaseRCIReciept implements Parcelable, Serializable {

    public String parkingType;
    public String countryCode;
    public String city;
    public String posStreetAddress;
    public String licensePlate;
    public String pos;
    public String zoneNumber;
    public String userTypeType;
    public String tariffKey;
    public String currency;
    public String posNumber;
    public String orderId;
    public String orderIdNumber;
    public String productName;
    public String productLabel;
    public String parkingOnStreetProvider;
    /**
     * The amount fields are primitives, so a value that is never assigned stays at 0.0 rather than
     * null.
     */
    public double parkingAmount ;
    public double taxAmount ;
    public double taxFreeAmount;
    public double parkingTaxAmount;
    public double serviceFeeAmount;
    public double taxRate;
    public double subTotalAmount;
    public double grandTotal;
    public double reminderAmount;
    public double remindersAmount;
    public double confirmationAmount;
    public double parkingTaxAndServicesFee;
    public ParcelableDate startTime;
    public ParcelableDate endTime;
    public String timezone;
    public String maxAllowedDuration;
    public String paidDuration;
    public String freeDuration;
    public String paidAndFreeDuration;
    /**
     * These boxed Booleans keep a third, unknown state. Each is parcelled as one byte: 0 for null,
     * 1 for true, 2 for false.
     */
    public Boolean isExtendable;
    public Boolean isStoppable;
    public String locationLogoUrl;
    public String transactionStatus;



    /**
     * Reads the base receipt fields first through super(in), then this class's fields. The doubles
     * follow parcel order (parkingAmount, subTotalAmount, parkingTaxAmount, grandTotal, ...), not
     * declaration order, and must stay aligned with writeToParcel.
     */
    protected ParkingTicket(Parcel in) {
        super(in);
        parkingType = in.readString();
        countryCode = in.readString();
        city = in.readString();
        posStreetAddress = in.readString();
        licensePlate = in.readString();
        pos = in.readString();
        zoneNumber = in.readString();
        userTypeType = in.readString();
        tariffKey = in.readString();
        currency = in.readString();
        posNumber = in.readString();
        orderId = in.readString();
        orderIdNumber = in.readString();
        productName = in.readString();
        productLabel = in.readString();
        parkingOnStreetProvider = in.readString();
        parkingAmount = in.readDouble();
        subTotalAmount = in.readDouble();
        parkingTaxAmount = in.readDouble();
        grandTotal = in.readDouble();
        parkingTaxAndServicesFee = in.readDouble();
        serviceFeeAmount = in.readDouble();
        confirmationAmount = in.readDouble();
        reminderAmount = in.readDouble();
        remindersAmount = in.readDouble();
        taxAmount = in.readDouble();
        taxFreeAmount = in.readDouble();
        taxRate = in.readDouble();
        startTime = (ParcelableDate) in.readParcelable(ParcelableDate.class.getClassLoader());
        endTime = (ParcelableDate) in.readParcelable(ParcelableDate.class.getClassLoader());
        timezone = in.readString();
        maxAllowedDuration = in.readString();
        paidDuration = in.readString();
        freeDuration = in.readString();
        paidAndFreeDuration = in.readString();
        byte tmpIsExtendable = in.readByte();
        // Decodes the tri-state byte: 0 gives null, 1 gives true, and any other value, normally 2,
        // gives false.
        isExtendable = tmpIsExtendable == 0 ? null : tmpIsExtendable == 1;
        byte tmpIsStoppable = in.readByte();
        isStoppable = tmpIsStoppable == 0 ? null : tmpIsStoppable == 1;
        locationLogoUrl = in.readString();
        transactionStatus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(parkingType);
        dest.writeString(countryCode);
        dest.writeString(city);
        dest.writeString(posStreetAddress);
        dest.writeString(licensePlate);
        dest.writeString(pos);
        dest.writeString(zoneNumber);
        dest.writeString(userTypeType);
        dest.writeString(tariffKey);
        dest.writeString(currency);
        dest.writeString(posNumber);
        dest.writeString(orderId);
        dest.writeString(orderIdNumber);
        dest.writeString(productName);
        dest.writeString(productLabel);
        dest.writeString(parkingOnStreetProvider);
        dest.writeDouble(parkingAmount);
        dest.writeDouble(subTotalAmount);
        dest.writeDouble(parkingTaxAmount);
        dest.writeDouble(grandTotal);
        dest.writeDouble(parkingTaxAndServicesFee);
        dest.writeDouble(serviceFeeAmount);
        dest.writeDouble(confirmationAmount);
        dest.writeDouble(reminderAmount);
        dest.writeDouble(remindersAmount);
        dest.writeDouble(taxAmount);
        dest.writeDouble(taxFreeAmount);
        dest.writeDouble(taxRate);
        dest.writeParcelable(startTime, flags);
        dest.writeParcelable(endTime, flags);
        dest.writeString(timezone);
        dest.writeString(maxAllowedDuration);
        dest.writeString(paidDuration);
        dest.writeString(freeDuration);
        dest.writeString(paidAndFreeDuration);
        // Encodes null as 0, true as 1 and false as 2, so null survives the round trip instead of
        // collapsing to false.
        dest.writeByte((byte) (isExtendable == null ? 0 : isExtendable ? 1 : 2));
        dest.writeByte((byte) (isStoppable == null ? 0 : isStoppable ? 1 : 2));
        dest.writeString(locationLogoUrl);
        dest.writeString(transactionStatus);
    }


    /**
     * Compares against System.currentTimeMillis, so the result depends on the device clock and can
     * change between calls on the same ticket.
     */
    public boolean isActive() {
        // a ticket missing its start or end time counts as active
        boolean active = true;
        // Since endTime is already known to be non-null here, the bracketed test reduces to
        // startTime != null, so the window check runs only when both times exist. Example: with
        // start at 1,000 ms and end at 5,000 ms, now = 3,000 gives true, while now = 5,000 gives
        // false because both bounds are exclusive.
        if (endTime != null && (startTime != null || endTime == null)) {
            long nowInMillis = System.currentTimeMillis();
            long startTimeInMillis = startTime.getTime();
            long endTimeInMillis = endTime.getTime();
            active = startTimeInMillis < nowInMillis && endTimeInMillis > nowInMillis;
        }
        return active;
    }

    /**
     * Compares against the literal startStop, the same value as ParkingType.START_STOP; a null
     * parkingType gives false.
     */
    public boolean isStartStop() {
        return "startStop".equals(parkingType);
    }


    public static final Creator<ParkingTicket> CREATOR = new Creator<ParkingTicket>() {
        @Override
        public ParkingTicket createFromParcel(Parcel in) {
            return new ParkingTicket(in);
        }

        @Override
        public ParkingTicket[] newArray(int size) {
            return new ParkingTicket[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Scans the whole list and keeps overwriting result, so if several tickets share the order id
     * the last one wins; it returns null when none match. orderId and tickets must be non-null,
     * since orderId.equals is called and the list is iterated. Tickets with a null orderId simply
     * don't match.
     */
    public static ParkingTicket find(String orderId, List<ParkingTicket> tickets) {
        ParkingTicket result = null;
        for (ParkingTicket ticket : tickets) {
            if (orderId.equals(ticket.orderId)) {
                result = ticket;
            }
        }
        return result;
    }
}
