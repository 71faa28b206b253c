/*
 * Wraps a deal identifier, a model string and a BestDealField that holds the discounted prices. It
 * copies them to and from a Parcel in one fixed order: the long id, then the nested parcelable,
 * then the model.
 */
package com.p97.rci.network.responses.carwash.carwashlocationfields.fields.washingprogramspecificset.washingprogramspecificsetfields.bestdeal;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.rci.network.responses.carwash.carwashlocationfields.fields.washingprogramspecificset.washingprogramspecificsetfields.bestdeal.bestdealfields.BestDealField;

import java.io.Serializable;

public class BestDeal implements Serializable, Parcelable {

    private long dealId;
    private BestDealField fields;
    private String model;

    protected BestDeal(Parcel in) {
        dealId = in.readLong();
        // Returns null when the writer passed a null fields object, so callers of getFields must
        // allow for null.
        fields = in.readParcelable(BestDealField.class.getClassLoader());
        model = in.readString();
    }

    public static final Creator<BestDeal> CREATOR = new Creator<BestDeal>() {
        @Override
        public BestDeal createFromParcel(Parcel in) {
            return new BestDeal(in);
        }

        @Override
        public BestDeal[] newArray(int size) {
            return new BestDeal[size];
        }
    };

    public long getDealId() {
        return dealId;
    }

    public BestDealField getFields() {
        return fields;
    }

    public String getModel() {
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(dealId);
        // Must stay between the id and the model to match the read order in the Parcel
        // constructor.
        parcel.writeParcelable(fields, i);
        parcel.writeString(model);
    }
}
