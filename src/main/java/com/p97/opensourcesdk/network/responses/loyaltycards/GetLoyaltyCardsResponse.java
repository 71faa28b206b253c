/*
 * Wraps the list of loyalty cards parsed from the loyaltyCards JSON key and lets the whole
 * response travel in a Parcel. The list is written and read with the LoyaltyCard CREATOR, so each
 * card is flattened by its own parcel code.
 */
package com.p97.opensourcesdk.network.responses.loyaltycards;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;

import java.util.ArrayList;

public class GetLoyaltyCardsResponse implements Parcelable {

    @SerializedName("loyaltyCards")
    ArrayList<LoyaltyCard> loyaltyCards;


    protected GetLoyaltyCardsResponse(Parcel in) {
        // Reads the list in the same typed-list format that writeToParcel emits; a null list
        // written there comes back as null here, not as an empty list.
        loyaltyCards = in.createTypedArrayList(LoyaltyCard.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(loyaltyCards);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetLoyaltyCardsResponse> CREATOR = new Creator<GetLoyaltyCardsResponse>() {
        @Override
        public GetLoyaltyCardsResponse createFromParcel(Parcel in) {
            return new GetLoyaltyCardsResponse(in);
        }

        @Override
        public GetLoyaltyCardsResponse[] newArray(int size) {
            return new GetLoyaltyCardsResponse[size];
        }
    };

    public ArrayList<LoyaltyCard> getLoyaltyCards() {
        return loyaltyCards;
    }
}
