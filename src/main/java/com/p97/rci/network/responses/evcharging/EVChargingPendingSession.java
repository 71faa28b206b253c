/*
 * Holds one pending charging session from the server; Gson builds it from JSON, and it is handed
 * between components as a Parcelable. Its Parcel constructor and writeToParcel must agree on field
 * order, and that order differs from the active session's: streetAddress takes the place of
 * street, and zip and country come last. getDate parses createdOn once and caches the result in a
 * transient field. Gson by default and Java serialization skip that field, and the Parcel never
 * writes it, so each rebuilt copy parses again on first use. The static find looks a session up by
 * its id.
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

public class EVChargingPendingSession implements Parcelable, Serializable {

    public String userId;
    public String createdOn;
    public String status;
    public String provider;
    public String connectorId;
    public String siteId;
    public String sessionId;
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
     * Unlike city, zip and country, this field has no SerializedName, so its JSON key is the field
     * name itself unless a Gson naming policy changes it.
     */
    public String streetAddress;
    @SerializedName("city")
    public String city;
    private transient Date date;
    @SerializedName("zip")
    public String zip;
    @SerializedName("country")
    public String country;

    /**
     * Reads in writeToParcel's order. zip and country are read after partitionKey because that is
     * where they are written, and moving either side alone would shift every later value.
     */
    protected EVChargingPendingSession(Parcel in) {
        userId = in.readString();
        createdOn = in.readString();
        status = in.readString();
        provider = in.readString();
        connectorId = in.readString();
        siteId = in.readString();
        sessionId = in.readString();
        // Stored as one byte: 1 is true and 0 is false, and any nonzero byte reads as true.
        isStoppable = in.readByte() != 0;
        paymentType = in.readString();
        locationLogoUrl = in.createStringArray();
        readableName = in.readString();
        streetAddress = in.readString();
        city = in.readString();
        // The class loader lets readParcelable resolve WalletRequest and its CREATOR, and a
        // written null comes back as null.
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
        zip = in.readString();
        country = in.readString();
    }

    public static final Creator<EVChargingPendingSession> CREATOR = new Creator<EVChargingPendingSession>() {
        @Override
        public EVChargingPendingSession createFromParcel(Parcel in) {
            return new EVChargingPendingSession(in);
        }

        @Override
        public EVChargingPendingSession[] newArray(int size) {
            return new EVChargingPendingSession[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The cached date is left out and is rebuilt from createdOn by the next getDate.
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
        dest.writeString(streetAddress);
        dest.writeString(city);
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
        dest.writeString(zip);
        dest.writeString(country);
    }

    public String getUserId() {
        return userId;
    }

    public String getCreatedOn() {
        return createdOn;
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
     * Returns the first session in list order whose id equals the identifier, or null if none does
     * or the list is empty. Unlike the active session's find, isStoppable plays no part. A session
     * with a null id throws NullPointerException once the loop reaches it.
     */
    public static EVChargingPendingSession find(String sessionIdentifier, List<EVChargingPendingSession> sessionsList) {
        for (EVChargingPendingSession evChargingPendingSession : sessionsList) {
            if (evChargingPendingSession.id.equals(sessionIdentifier)) {
                return evChargingPendingSession;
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

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getCity() {
        return city;
    }

    /**
     * Caches the parsed createdOn in date, so later calls skip parsing. On a parse failure it
     * returns null and leaves the cache empty, so the next call retries. The 'Z' is literal, so
     * the parser is set to UTC explicitly.
     */
    public Date getDate() {
        // The cache check comes first, so once a Date is stored, later changes to the public
        // createdOn field are not reflected.
        if (date == null && !TextUtils.isEmpty(createdOn)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                date = sdf.parse(createdOn);
            } catch (ParseException e) {
                return null;
            }
        }
        return date;
    }
}
