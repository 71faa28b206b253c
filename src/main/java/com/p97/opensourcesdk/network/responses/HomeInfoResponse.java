/*
 * Holds a response made of a user profile, station and car-wash details, promotions, offers, a
 * last transaction, loyalty cards, position settings and geofence rules, on top of the wallet data
 * inherited from SupportedFundingsWithTenantExtensionsResponse. Callers read it through
 * null-tolerant helpers: the has* checks test raw fields, the name and store getters return null
 * or an empty string when the parent object is missing, and getPositions, getGeofenceRules,
 * getLastTransaction and getLoyaltyCards create empty objects on first access and keep them. It
 * crosses Android components as a Parcelable, writing the parent's fields first and then its own
 * in a fixed order that the Parcel constructor reads back. BaseHomeItem supplies the view-type and
 * position constants and the ordering used to sort home items.
 */
package com.p97.opensourcesdk.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.opensourcesdk.network.responses.homeinforesponse.CarWashDetails;
import com.p97.opensourcesdk.network.responses.homeinforesponse.FISAuthenticatedHomeItem;
import com.p97.opensourcesdk.network.responses.homeinforesponse.GeofenceRules;
import com.p97.opensourcesdk.network.responses.homeinforesponse.LastTransaction;
import com.p97.opensourcesdk.network.responses.homeinforesponse.Offer;
import com.p97.opensourcesdk.network.responses.homeinforesponse.Positions;
import com.p97.opensourcesdk.network.responses.homeinforesponse.Promotion;
import com.p97.opensourcesdk.network.responses.homeinforesponse.UserProfile;
import com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.GeoLocation;
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails;
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Public fields may be null when the response lacks them, while the private ones are reached
 * through getters that hand back a non-null object.
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class HomeInfoResponse extends SupportedFundingsWithTenantExtensionsResponse implements Serializable, Parcelable {
    public UserProfile userProfile;
    public StationDetails stationDetails;
    public CarWashDetails carWashDetails;
    public List<Promotion> promotions;
    public List<Offer> offerList;

    // Kept private so reads go through getLastTransaction, which stamps its position, and
    // hasLastTransaction, which reports whether one exists.
    private LastTransaction lastTransaction;

    private Positions positions;
    private GeofenceRules geofenceRules;
    private List<FISAuthenticatedHomeItem> loyaltyCards;

    // Creates an empty Positions on first call and keeps it, so later calls and getLastTransaction
    // share one instance, also after unparcelling a null value.
    public Positions getPositions() {
        if (positions == null) {
            positions = new Positions();
        }

        return positions;
    }

    // Same lazy pattern as getPositions: the created object is stored, so changes the caller makes
    // to it stay in this response.
    public GeofenceRules getGeofenceRules() {
        if (geofenceRules == null) {
            geofenceRules = new GeofenceRules();
        }

        return geofenceRules;
    }

    // Same test as the parent: true only for a non-null wallets list with at least one entry.
    @Override
    public boolean hasWallets() {
        return wallets != null && wallets.size() > 0;
    }

    // Scans wallets in order and stops at the first entry whose isSupported flag is set. With no
    // wallets, or none flagged, it returns false. Example: flags false, true, false give true
    // after two checks.
    public boolean hasSupportedFundings() {
        boolean result = false;
        if (hasWallets()) {
            for (int i = 0; i < wallets.size(); i++) {
                if (wallets.get(i).isSupported) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public boolean hasStationDetails() {
        return stationDetails != null;
    }

    // Each user getter returns null when userProfile is absent, otherwise the profile's field as
    // it is, which may itself be null.
    public String getUserId() {
        return userProfile == null ? null : (userProfile.userId != null ? userProfile.userId : null);
    }

    public String getLastName() {
        return userProfile == null ? null : (userProfile.lastName != null ? userProfile.lastName : null);
    }

    public String getFirstName() {
        return userProfile == null ? null : (userProfile.firstName != null ? userProfile.firstName : null);
    }

    public String getEmailAddress() {
        return userProfile == null ? null : (userProfile.emailAddress != null ? userProfile.emailAddress : null);
    }

    public boolean hasPromotions() {
        return promotions != null && promotions.size() > 0;
    }

    // Needs both the details object and its carWashItems to be present; an empty carWashItems list
    // still counts as present.
    public boolean hasCarWashDetails() {
        return carWashDetails != null && carWashDetails.carWashItems != null;
    }

    // Only tests the raw field, so once getLastTransaction has run this returns true, because that
    // getter creates an empty transaction when none exists.
    public boolean hasLastTransaction() {
        return lastTransaction != null;
    }

    // Each call overwrites the transaction's position with POSITION_LAST_TRANSACTION from
    // getPositions(), replacing any position it already held.
    public LastTransaction getLastTransaction() {
        if (lastTransaction == null) {
            lastTransaction = new LastTransaction();
        }

        lastTransaction.position = getPositions().POSITION_LAST_TRANSACTION;
        return lastTransaction;
    }

    public void setLastTransaction(LastTransaction lastTransaction) {
        this.lastTransaction = lastTransaction;
    }

    // Creates and keeps an empty list when none was set, so callers can iterate it, or add to it,
    // without null checks.
    public List<FISAuthenticatedHomeItem> getLoyaltyCards() {
        if (loyaltyCards == null) {
            loyaltyCards = new ArrayList<>();
        }
        return loyaltyCards;
    }

    // Without station details this returns an empty string, while getStoreName and
    // getStoreGeoLocation return null in the same case. Callers must handle the empty string as
    // well as whatever StationDetails itself returns.
    public String getStoreId() {
        if (hasStationDetails()) {
            return stationDetails.getStoreId();
        } else {
            return "";
        }
    }

    public String getStoreName() {
        if (hasStationDetails()) {
            return stationDetails.getStoreName();
        } else {
            return null;
        }
    }

    public GeoLocation getStoreGeoLocation() {
        if (hasStationDetails()) {
            return stationDetails.getGeoLocation();
        } else {
            return null;
        }
    }

    public HomeInfoResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.userProfile, flags);
        dest.writeParcelable(this.lastTransaction, flags);
        dest.writeParcelable(this.stationDetails, flags);
        dest.writeParcelable(this.carWashDetails, flags);
        dest.writeTypedList(this.promotions);
        dest.writeTypedList(this.offerList);
        dest.writeParcelable(this.positions, flags);
        dest.writeTypedList(this.loyaltyCards);
        dest.writeParcelable(this.geofenceRules, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Mirrors writeToParcel: super(in) consumes the parent's fields, then each value is read in
    // written order. A null written by writeParcelable or writeTypedList comes back as null.
    protected HomeInfoResponse(Parcel in) {
        super(in);
        this.userProfile = in.readParcelable(UserProfile.class.getClassLoader());
        this.lastTransaction = in.readParcelable(LastTransaction.class.getClassLoader());
        this.stationDetails = in.readParcelable(StationDetails.class.getClassLoader());
        this.carWashDetails = in.readParcelable(CarWashDetails.class.getClassLoader());
        this.promotions = in.createTypedArrayList(Promotion.CREATOR);
        this.offerList = in.createTypedArrayList(Offer.CREATOR);
        this.positions = in.readParcelable(Positions.class.getClassLoader());
        this.loyaltyCards = in.createTypedArrayList(FISAuthenticatedHomeItem.CREATOR);
        this.geofenceRules = in.readParcelable(GeofenceRules.class.getClassLoader());
    }

    // Rebuilds a full HomeInfoResponse, including the inherited wallet data, through the protected
    // Parcel constructor.
    public static final Creator<HomeInfoResponse> CREATOR = new Creator<HomeInfoResponse>() {
        @Override
        public HomeInfoResponse createFromParcel(Parcel source) {
            return new HomeInfoResponse(source);
        }

        @Override
        public HomeInfoResponse[] newArray(int size) {
            return new HomeInfoResponse[size];
        }
    };

    // Base for items on the home list. Subclasses report a view type, a position and a default
    // position, and compareTo sorts items by them.
    public static abstract class BaseHomeItem implements Comparable<BaseHomeItem> {

        public abstract int getItemViewType();

        public abstract int getPosition();

        public abstract int getDefaultPosition();

        /**
         * View-type ids with distinct values; the numbers 4, 23 and 30 have no constant.
         */
        public static final int ITEMVIEWTYPE_IMAGE_BOTTOM_PROMOTION = 0;
        public static final int ITEMVIEWTYPE_IMAGE_LEFT_PROMOTION = 1;
        public static final int ITEMVIEWTYPE_IMAGE_RIGHT_PROMOTION = 2;
        public static final int ITEMVIEWTYPE_IMAGE_TOP_PROMOTION = 3;
        public static final int ITEMVIEWTYPE_LAST_TRANSACTION = 5;
        public static final int ITEMVIEWTYPE_CONNECTION_ISSUE = 6;
        public static final int ITEMVIEWTYPE_NOT_LOGGED = 7;
        public static final int ITEMVIEWTYPE_STATION_DETAILS_HEADER = 8;
        public static final int ITEMVIEWTYPE_NO_NEARBY_STATIONS = 9;
        public static final int ITEMVIEWTYPE_PAYMENT = 10;
        public static final int ITEMVIEWTYPE_NO_FUNDING_SOURCES = 11;
        public static final int ITEMVIEWTYPE_OFFER_HORIZONTAL_LIST = 12;
        public static final int ITEMVIEWTYPE_USER_INVITE = 13;
        public static final int ITEMVIEWTYPE_NO_PAYMENTS_SUPPORTED = 14;
        public static final int ITEMVIEWTYPE_FIS_UNAUTHENTICATED = 15;
        public static final int ITEMVIEWTYPE_FIS_AUTHENTICATED = 16;
        public static final int ITEMVIEWTYPE_STATION_DETAILS_TABS = 17;
        public static final int ITEMVIEWTYPE_STATION_DETAILS = 18;
        public static final int ITEMVIEWTYPE_ADVENTAGE_ENROLL_CARD = 19;
        public static final int ITEMVIEWTYPE_PAYMENT_LOADING = 20;
        public static final int ITEMVIEWTYPE_PAYMENT_TAB = 21;
        public static final int ITEMVIEWTYPE_FEATURE_PAY_INSIDE_NOT_AVAILABLE = 22;
        public static final int ITEMVIEWTYPE_CURRENT_WALLET = 24;
        public static final int ITEMVIEWTYPE_CONFIRM_BIM_TERMS = 25;
        public static final int ITEMVIEWTYPE_SECURE_PINCODE = 26;
        public static final int ITEMVIEWTYPE_BIM_TERMS = 27;
        public static final int ITEMVIEWTYPE_ZIPLINE_PINCODE = 28;
        public static final int ITEMVIEWTYPE_PAY_AT_PUMP = 29;
        public static final int ITEMVIEWTYPE_PUMP_RESERVED = 31;
        public static final int ITEMVIEWTYPE_PAY_INSIDE = 32;
        public static final int ITEMVIEWTYPE_PAY_INSIDE_NOT_AVAILABLE = 33;
        public static final int ITEMVIEWTYPE_PAY_AT_PUMP_NOT_AVAILABLE = 34;
        public static final int ITEMVIEWTYPE_MASTERPASS_PARTNER = 35;
        public static final int ITEMVIEWTYPE_MASTERPASS = 36;
        public static final int ITEMVIEWTYPE_CHASE_LOADING_PROGRESS = 37;
        public static final int ITEMVIEWTYPE_KRS_REQUIRED_FOR_PAYMENTS = 38;
        public static final int ITEMVIEWTYPE_CARD_EXPIRED = 39;

        /**
         * Position values used as sort keys. Some share a value: PAYMENT and NO_FUNDING_SOURCES
         * are both 3, and NO_NEARBY_STATIONS and GAS_STATION are both 2. compareTo breaks these
         * ties.
         */
        public static final int POSITION_NOT_LOGGED = 1;
        public static final int POSITION_NO_NEARBY_STATIONS = 2;
        public static final int POSITION_PAYMENT = 3;
        public static final int POSITION_NO_FUNDING_SOURCES = 3;
        public static final int POSITION_GAS_STATION = 2;
        public static final int POSITION_LAST_TRANSACTION = 4;
        public static final int POSITION_OFFER = 5;
        public static final int POSITION_PROMOTION = 6;
        public static final int POSITION_FIS = 7;
        public static final int POSITION_QSR = 9;
        public static final int POSITION_SINCLAIR_ADVANTAGE = 10;
        public static final int POSITION_KRS_BARCODE = 8;


        /**
         * Sorts ascending by getPosition. On equal positions, two Promotion items compare by
         * title; a StationHeader compared against a StationDetails returns 1, so it sorts after
         * it; any other pair falls back to getDefaultPosition. Example: positions 4 and 6 give -1,
         * and two promotions at 6 titled "A" and "B" give a negative value. The StationHeader rule
         * applies only in that argument order; with StationDetails first, the default positions
         * decide.
         */
        @Override
        public int compareTo(BaseHomeItem baseHomeItem) {
            if (getPosition() == baseHomeItem.getPosition()) {
                if (this instanceof Promotion && baseHomeItem instanceof Promotion) {
                    return ((Promotion) this).title.compareTo(((Promotion) baseHomeItem).title);
                } else if (this instanceof StationHeader && baseHomeItem instanceof StationDetails) {
                    return 1;
                } else {
                    return ((Integer) this.getDefaultPosition()).compareTo(baseHomeItem.getDefaultPosition());
                }
            } else {
                return ((Integer) this.getPosition()).compareTo(baseHomeItem.getPosition());
            }
        }
    }
}
