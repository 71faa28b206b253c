/*
 * Holds the home screen payload on top of the inherited funding and wallet data: the user profile,
 * last transaction, station and car wash details, offers, loyalty cards and geofence rules.
 * Getters for the profile and station return null, or "" for the store id, when that part is
 * missing. Getters for the last transaction, loyalty cards and geofence rules create an empty
 * object on first call and keep it. Parcelling writes the parent's data first, then the seven
 * fields in a fixed order that the parcel constructor reads back.
 */
package com.p97.opensourcesdk.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.opensourcesdk.network.responses.homeinforesponse.CarWashDetails;
import com.p97.opensourcesdk.network.responses.homeinforesponse.FISAuthenticatedHomeItem;
import com.p97.opensourcesdk.network.responses.homeinforesponse.GeofenceRules;
import com.p97.opensourcesdk.network.responses.homeinforesponse.LastTransaction;
import com.p97.opensourcesdk.network.responses.homeinforesponse.UserProfile;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;
import com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.GeoLocation;
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class V4HomeInfoResponseOld extends SupportedFundingsWithTenantExtensionsResponse implements Serializable, Parcelable {

    public UserProfile userProfile;
    private LastTransaction lastTransaction;

    public StationDetails stationDetails;
    public CarWashDetails carWashDetails;
    public List<V4Offer> offers;
    private List<FISAuthenticatedHomeItem> loyaltyCards;
    private GeofenceRules geofenceRules;

    /**
     * Lazily creates and stores empty rules, so callers never get null, and later parcelling
     * writes that stored object rather than null.
     */
    public GeofenceRules getGeofenceRules() {
        if (geofenceRules == null)
            geofenceRules = new GeofenceRules();
        return geofenceRules;
    }

    @Override
    public boolean hasWallets() {
        return wallets != null && wallets.size() > 0;
    }

    public boolean hasStationDetails() {
        return stationDetails != null;
    }

    /**
     * Returns null when there is no profile or it has no userId; the two null branches give the
     * same result. The name, last name and email getters below work the same way.
     */
    public String getUserId() {
        if (userProfile == null) {
            return null;
        } else if (userProfile.userId != null) {
            return userProfile.userId;
        } else {
            return null;
        }
    }

    public String getLastName() {
        if (userProfile == null) {
            return null;
        } else if (userProfile.lastName != null) {
            return userProfile.lastName;
        } else {
            return null;
        }
    }

    public String getFirstName() {
        if (userProfile == null) {
            return null;
        } else if (userProfile.firstName != null) {
            return userProfile.firstName;
        } else {
            return null;
        }
    }

    public String getEmailAddress() {
        if (userProfile == null) {
            return null;
        } else if (userProfile.emailAddress != null) {
            return userProfile.emailAddress;
        } else {
            return null;
        }
    }

    /**
     * True only when details exist and their carWashItems list is non-null; an empty list still
     * counts.
     */
    public boolean hasCarWashDetails() {
        return carWashDetails != null && carWashDetails.carWashItems != null;
    }

    /**
     * Check this before getLastTransaction, since that getter stores an empty LastTransaction when
     * the field is null, after which this returns true.
     */
    public boolean hasLastTransaction() {
        return lastTransaction != null;
    }

    public LastTransaction getLastTransaction() {
        if (lastTransaction == null) {
            lastTransaction = new LastTransaction();
        }
        return lastTransaction;
    }

    public void setLastTransaction(LastTransaction lastTransaction) {
        this.lastTransaction = lastTransaction;
    }

    /**
     * Creates and stores an empty list when none was received, so additions made by the caller
     * stay on this object.
     */
    public List<FISAuthenticatedHomeItem> getLoyaltyCards() {
        if (loyaltyCards == null) {
            loyaltyCards = new ArrayList<>();
        }
        return loyaltyCards;
    }

    public String getStoreId() {
        // Without station details the store id is "", while the store name and location below are
        // null.
        return hasStationDetails() ? stationDetails.getStoreId() : "";
    }

    public String getStoreName() {
        return hasStationDetails() ? stationDetails.getStoreName() : null;
    }

    public GeoLocation getStoreGeoLocation() {
        return hasStationDetails() ? stationDetails.getGeoLocation() : null;
    }

    public V4HomeInfoResponseOld() {
    }

    /**
     * Field order here must match the parcel constructor. Nullable fields go through
     * writeParcelable, which records a null marker that readParcelable turns back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.userProfile, flags);
        dest.writeParcelable(this.lastTransaction, flags);
        dest.writeParcelable(this.stationDetails, flags);
        dest.writeParcelable(this.carWashDetails, flags);
        dest.writeTypedList(this.offers);
        dest.writeTypedList(this.loyaltyCards);
        dest.writeParcelable(this.geofenceRules, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the same order writeToParcel writes; each class loader is taken from the expected
     * field type.
     */
    protected V4HomeInfoResponseOld(Parcel in) {
        super(in);
        this.userProfile = in.readParcelable(UserProfile.class.getClassLoader());
        this.lastTransaction = in.readParcelable(LastTransaction.class.getClassLoader());
        this.stationDetails = in.readParcelable(StationDetails.class.getClassLoader());
        this.carWashDetails = in.readParcelable(CarWashDetails.class.getClassLoader());
        this.offers = in.createTypedArrayList(V4Offer.CREATOR);
        this.loyaltyCards = in.createTypedArrayList(FISAuthenticatedHomeItem.CREATOR);
        this.geofenceRules = in.readParcelable(GeofenceRules.class.getClassLoader());
    }

    public static final Creator<V4HomeInfoResponseOld> CREATOR = new Creator<V4HomeInfoResponseOld>() {
        @Override
        public V4HomeInfoResponseOld createFromParcel(Parcel source) {
            return new V4HomeInfoResponseOld(source);
        }

        @Override
        public V4HomeInfoResponseOld[] newArray(int size) {
            return new V4HomeInfoResponseOld[size];
        }
    };
}
