/*
 * Holds one offer item from the home-info response, filled by setters or read back from a Parcel,
 * and ordered among other home items by compareTo. It keeps two position numbers: position is what
 * getPosition reports to other item types, while offerPosition decides order only between two
 * offers. writeToParcel and the Parcel constructor must keep the same field order. The transient
 * fields isViewed and storeId are skipped by Java serialization and by writeToParcel, so a copy
 * gets false and null.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.opensourcesdk.network.responses.HomeInfoResponse;
import com.p97.opensourcesdk.network.responses.gasstationsresponse.GasStation;

import java.io.Serializable;
import java.util.List;

/**
 * Model of single offer
 */
public class Offer extends HomeInfoResponse.BaseHomeItem implements Serializable, Parcelable {
    public transient boolean isViewed = false;
    public transient String storeId = null;

   private String offerId;
   private String offerTitle;
    private String offerDescription;
   private String imgUrl;
   private String offerExpirationDate;
    private List<GasStation> gasStations;
   /**
    * Starts at 5, the same value getDefaultPosition returns, until setPosition changes it.
    */
   protected int position = 5;

   /**
    * Used only when this offer is compared with another Offer; other item types never see it.
    */
   protected int offerPosition = 5;

   private boolean userSaved;

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public int getDefaultPosition() {
        return 5;
    }

    public void setOfferPosition(int offerPosition) {
        this.offerPosition = offerPosition;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Offer() {
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getOfferDescription() {
        return offerDescription;
    }

    public void setOfferDescription(String offerDescription) {
        this.offerDescription = offerDescription;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOfferExpirationDate() {
        return offerExpirationDate;
    }

    public void setOfferExpirationDate(String offerExpirationDate) {
        this.offerExpirationDate = offerExpirationDate;
    }

    public boolean isUserSaved() {
        return userSaved;
    }

    public void setUserSaved(boolean userSaved) {
        this.userSaved = userSaved;
    }

    public List<GasStation> getGasStations() {
        return gasStations;
    }

    /**
     * False for both a null list and an empty one, so callers need not null-check getGasStations
     * first.
     */
    public boolean hasGasStations() {
        return gasStations != null && gasStations.size() > 0;
    }

    public int gasStationsSize() {
        // Returns 0 for a null list instead of throwing: a null list gives 0 and a two-station
        // list gives 2.
        if (!hasGasStations())
            return 0;
        return gasStations.size();
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int compareTo(HomeInfoResponse.BaseHomeItem baseHomeItem) {
        // Offer against Offer compares offerPosition, so values 2 and 5 give a negative result and
        // the first sorts earlier even when both positions are equal. Any other item is compared
        // by getPosition, so an offer at 5 against a promotion at 6 gives -1.
        if (baseHomeItem instanceof Offer) {
            return Integer.valueOf(offerPosition).compareTo(((Offer) baseHomeItem).offerPosition);
        } else {
            return Integer.valueOf(getPosition()).compareTo(baseHomeItem.getPosition());
        }
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side alone
     * shifts every later value.
     */
    protected Offer(Parcel in) {
        position = in.readInt();
        offerPosition = in.readInt();
        // createTypedArrayList gives null when a null list was written, which is the null case
        // hasGasStations allows for.
        gasStations = in.createTypedArrayList(GasStation.CREATOR);
        offerId = in.readString();
        offerTitle = in.readString();
        offerDescription = in.readString();
        imgUrl = in.readString();
        offerExpirationDate = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        userSaved = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeInt(offerPosition);
        dest.writeTypedList(gasStations);
        dest.writeString(offerId);
        dest.writeString(offerTitle);
        dest.writeString(offerDescription);
        dest.writeString(imgUrl);
        dest.writeString(offerExpirationDate);
        dest.writeByte((byte) (userSaved ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Offer> CREATOR = new Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel in) {
            return new Offer(in);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };
}
