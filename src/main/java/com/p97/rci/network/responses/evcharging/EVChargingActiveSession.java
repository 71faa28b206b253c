/*
 * Holds one charging session as returned by the server, filled by Gson from JSON and passed
 * between Android components as a Parcelable. Because a Parcel carries no field names, the Parcel
 * constructor and writeToParcel must handle the fields in the same order, and CREATOR calls that
 * constructor whenever the system rebuilds an instance. getDate turns the createdOn text into a
 * Date on each call, and the static find picks one session out of a list by identifier.
 */
package com.p97.rci.network.responses.evcharging;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.WalletRequest;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class EVChargingActiveSession implements Parcelable, Serializable {

    public String userId;
    public String createdOn;
    public String status;
    public String provider;
    public String connectorId;
    public String siteId;
    public String sessionId;
    /**
     * Besides being exposed by isStoppable(), this flag decides which identifier find compares:
     * p97TxnId when it is false, sessionId when it is true.
     */
    public boolean isStoppable;
    public String paymentType;
    public WalletRequest walletRequest;
    public float subTotal;
    public String p97TxnId;
    public String rawPartitionKey;
    public String id;
    public String tenantId;
    public String documentType;
    public int ttl;
    public String _etag;
    public int _ts;
    public String partitionKey;
    public String[] locationLogoUrl;
    public String readableName;
    /**
     * Each SerializedName here repeats the field's own name, which keeps the JSON key fixed even
     * if the Java field is later renamed.
     */
    @SerializedName("street")
    public String street;
    @SerializedName("city")
    public String city;
    @SerializedName("zip")
    public String zip;
    @SerializedName("country")
    public String country;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, dropping or
     * reordering a read without the matching write shifts every later value into the wrong field
     * or type.
     */
    protected EVChargingActiveSession(Parcel in) {
        userId = in.readString();
        createdOn = in.readString();
        status = in.readString();
        provider = in.readString();
        connectorId = in.readString();
        siteId = in.readString();
        sessionId = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isStoppable = in.readByte() != 0;
        paymentType = in.readString();
        // createStringArray returns null when writeStringArray was given null, so a missing logo
        // list survives the round trip as null rather than as an empty array.
        locationLogoUrl = in.createStringArray();
        readableName = in.readString();
        street = in.readString();
        city = in.readString();
        zip = in.readString();
        country = in.readString();
        // readParcelable needs WalletRequest's class loader to resolve the class named in the
        // Parcel and find its CREATOR. A null walletRequest written by writeParcelable reads back
        // as null.
        walletRequest = in.readParcelable(WalletRequest.class.getClassLoader());
        subTotal = in.readFloat();
        p97TxnId = in.readString();
        rawPartitionKey = in.readString();
        id = in.readString();
        tenantId = in.readString();
        documentType = in.readString();
        ttl = in.readInt();
        _etag = in.readString();
        _ts = in.readInt();
        partitionKey = in.readString();
    }

    public static final Creator<EVChargingActiveSession> CREATOR = new Creator<EVChargingActiveSession>() {
        @Override
        public EVChargingActiveSession createFromParcel(Parcel in) {
            return new EVChargingActiveSession(in);
        }

        @Override
        public EVChargingActiveSession[] newArray(int size) {
            return new EVChargingActiveSession[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    /**
     * Parses on every call and stores nothing, unlike the pending session's cached getDate. A null
     * or empty createdOn, or text that does not fit the pattern, yields null because the
     * ParseException is swallowed.
     */
    public Date getDate() {
        Date date = null;
        if (!TextUtils.isEmpty(createdOn)) {
            // The 'Z' is a quoted literal, not a zone, so the formatter is set to UTC explicitly
            // rather than using the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // For example, text made of the date, a 'T', hours:minutes:seconds.milliseconds
                // and a trailing Z is read as that instant in UTC.
                date = sdf.parse(createdOn);
            } catch (ParseException e) {
            }
        }
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getProvider() {
        return provider;
    }

    public String getConnectorId() {
        return connectorId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isStoppable() {
        return isStoppable;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public WalletRequest getWalletRequest() {
        return walletRequest;
    }

    public float getSubTotal() {
        return subTotal;
    }

    public String getP97TxnId() {
        return p97TxnId;
    }

    public String getRawPartitionKey() {
        return rawPartitionKey;
    }

    public String getId() {
        return id;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getDocumentType() {
        return documentType;
    }

    public int getTtl() {
        return ttl;
    }

    public String get_etag() {
        return _etag;
    }

    public int get_ts() {
        return _ts;
    }

    public String getPartitionKey() {
        return partitionKey;
    }

    /**
     * Returns the first session in list order that matches, or null when none does or the list is
     * empty. A non-stoppable session is matched on p97TxnId and a stoppable one on sessionId, so a
     * non-stoppable session whose sessionId equals the identifier but whose p97TxnId differs is
     * skipped. The identifier is the argument to equals, so a null identifier never matches, while
     * a null field on the compared side throws NullPointerException.
     */
    public static EVChargingActiveSession find(String sessionIdentifier, List<EVChargingActiveSession> evChargingActiveSessions) {
        for (EVChargingActiveSession ev : evChargingActiveSessions) {
            boolean result = !ev.isStoppable() ? ev.p97TxnId.equals(sessionIdentifier) : ev.getSessionId().equals(sessionIdentifier);
            if (result) {
                return ev;
            }
        }
        return null;
    }

    public String[] getLocationLogoUrl() {
        return locationLogoUrl;
    }

    public String getReadableName() {
        return readableName;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getZip() {
        return zip;
    }

    public String getCountry() {
        return country;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back. walletRequest is
        // written with the same flags, so its own writeToParcel receives them.
        dest.writeString(userId);
        dest.writeString(createdOn);
        dest.writeString(status);
        dest.writeString(provider);
        dest.writeString(connectorId);
        dest.writeString(siteId);
        dest.writeString(sessionId);
        dest.writeByte((byte) (isStoppable ? 1 : 0));
        dest.writeString(paymentType);
        dest.writeStringArray(locationLogoUrl);
        dest.writeString(readableName);
        dest.writeString(street);
        dest.writeString(city);
        dest.writeString(zip);
        dest.writeString(country);
        dest.writeParcelable(walletRequest, flags);
        dest.writeFloat(subTotal);
        dest.writeString(p97TxnId);
        dest.writeString(rawPartitionKey);
        dest.writeString(id);
        dest.writeString(tenantId);
        dest.writeString(documentType);
        dest.writeInt(ttl);
        dest.writeString(_etag);
        dest.writeInt(_ts);
        dest.writeString(partitionKey);
    }
}
