/*
 * Represents one garage booking (ticket), built on BaseRCIReciept, with booking, cancel-by and
 * validity times, amounts, pass requirements, transaction status and location. The parcel round
 * trip first delegates to the superclass and then handles this class's fields in a fixed order.
 * Status checks compare transactionStatus case-insensitively against fixed words. isActive
 * combines the time window with isConfirmed. The static find looks up a ticket in a list by
 * matching the text of its numeric id.
 */
package com.p97.rci.network.responses.garageparking.bookings;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.rci.network.responses.ParcelableDate;
import com.p97.rci.network.responses.base.BaseRCIReciept;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class GarageTicket extends BaseRCIReciept implements Parcelable, Serializable {
    public long id;
    public String title;
    public ParcelableDate bookingTimeUtc;
    public String cancelByLocal;
    public ParcelableDate cancelByUtc;
    public String licensePlate;
    public String cancellationPolicyUrl;
    public String confirmationUrl;
    public double total;
    public double subTotal;
    public String duration;
    public boolean requiresDisplayPass;
    public boolean requiresPrintPass;
    public ParcelableDate startTimeUtc;
    public ParcelableDate stopTimeUtc;
    public String startTimeLocal;
    public String stopTimeLocal;
    public String transactionId;
    /**
     * The status checks below treat null as "no match", so a null status makes all three return
     * false.
     */
    @Nullable
    public String transactionStatus;
    public Map<String, String> links;
    public LocationInfo locationInfo;
    public String error;
    public String parkingOffStreetProvider;
    public String channel;
    public String currency;
    public String countryCode;
    /**
     * Boxed here, but the parcel keeps only true or false: null comes back as false.
     */
    public Boolean isCancellable;

    protected GarageTicket(Parcel in) {
        // The superclass state must be read first, because writeToParcel calls super.writeToParcel
        // before writing any field of this class.
        super(in);
        id = in.readLong();
        title = in.readString();
        bookingTimeUtc = in.readParcelable(ParcelableDate.class.getClassLoader());
        cancelByLocal = in.readString();
        cancelByUtc = in.readParcelable(ParcelableDate.class.getClassLoader());
        cancellationPolicyUrl = in.readString();
        confirmationUrl = in.readString();
        licensePlate = in.readString();
        locationInfo = in.readParcelable(LocationInfo.class.getClassLoader());
        total = in.readDouble();
        subTotal = in.readDouble();
        duration = in.readString();
        currency = in.readString();
        // Plain booleans are stored as 1 or 0, and any non-zero byte reads back as true.
        requiresDisplayPass = in.readByte() != 0;
        requiresPrintPass = in.readByte() != 0;
        startTimeUtc = in.readParcelable(ParcelableDate.class.getClassLoader());
        stopTimeUtc = in.readParcelable(ParcelableDate.class.getClassLoader());
        startTimeLocal = in.readString();
        stopTimeLocal = in.readString();
        transactionStatus = in.readString();
        transactionId = in.readString();
        error = in.readString();
        parkingOffStreetProvider = in.readString();
        channel = in.readString();
        countryCode = in.readString();
        // Turns the stored byte back into a non-null Boolean, so a ticket that had null here holds
        // false after unparcelling.
        isCancellable = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeParcelable(bookingTimeUtc, flags);
        dest.writeString(cancelByLocal);
        dest.writeParcelable(cancelByUtc, flags);
        dest.writeString(cancellationPolicyUrl);
        dest.writeString(confirmationUrl);
        dest.writeString(licensePlate);
        dest.writeParcelable(locationInfo, flags);
        dest.writeDouble(total);
        dest.writeDouble(subTotal);
        dest.writeString(duration);
        dest.writeString(currency);
        dest.writeByte((byte) (requiresDisplayPass ? 1 : 0));
        dest.writeByte((byte) (requiresPrintPass ? 1 : 0));
        dest.writeParcelable(startTimeUtc, flags);
        dest.writeParcelable(stopTimeUtc, flags);
        dest.writeString(startTimeLocal);
        dest.writeString(stopTimeLocal);
        dest.writeString(transactionStatus);
        dest.writeString(transactionId);
        dest.writeString(error);
        dest.writeString(parkingOffStreetProvider);
        dest.writeString(channel);
        dest.writeString(countryCode);
        // Boolean.TRUE.equals writes 0 for both null and false, so the write never unboxes a null
        // value.
        dest.writeByte((byte) (Boolean.TRUE.equals(isCancellable) ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GarageTicket> CREATOR = new Creator<GarageTicket>() {
        @Override
        public GarageTicket createFromParcel(Parcel in) {
            return new GarageTicket(in);
        }

        @Override
        public GarageTicket[] newArray(int size) {
            return new GarageTicket[size];
        }
    };

    /**
     * Scans the whole list and compares the search string with the decimal text of each id. For
     * example, "42" matches id 42 but "042" does not. If several tickets match, the last one wins.
     * If none match, the result is null. Both arguments must be non-null, because the string's
     * equals method and the loop both use them directly.
     */
    public static GarageTicket find(String garageTicketNumber, List<GarageTicket> garageReceipts) {
        GarageTicket garageTicket = null;
        for (GarageTicket ticket : garageReceipts) {
            if (garageTicketNumber.equals(String.valueOf(ticket.id))) {
                garageTicket = ticket;
            }
        }
        return garageTicket;
    }

    /**
     * True only when both times are present, now lies strictly between the getTime() values of
     * startTimeUtc and stopTimeUtc, and the status is confirmed. For example, a ticket whose start
     * equals the current instant is not yet active.
     */
    public boolean isActive() {
        boolean isActive = false;

        if (startTimeUtc != null && stopTimeUtc != null) {
            long now = System.currentTimeMillis();
            long start = startTimeUtc.getTime();
            long end = stopTimeUtc.getTime();
            isActive = start < now && end > now;
        }

        return isActive && isConfirmed();
    }

    /**
     * Accepts "CONFIRMED" or "COMPLETED" in any letter case. Any other status, including null,
     * gives false.
     */
    public boolean isConfirmed() {
        return "CONFIRMED".equalsIgnoreCase(transactionStatus) ||
                "COMPLETED".equalsIgnoreCase(transactionStatus);
    }

    /**
     * Unboxes isCancellable, so isCancellable must be non-null when this is called. Tickets
     * rebuilt from a parcel always meet this rule.
     */
    public boolean isCancelable() {
        return isCancellable;
    }

    /**
     * Matches only the spelling "CANCELLED", in any letter case.
     */
    public boolean isCanceled() {
        return "CANCELLED".equalsIgnoreCase(transactionStatus);
    }
}
