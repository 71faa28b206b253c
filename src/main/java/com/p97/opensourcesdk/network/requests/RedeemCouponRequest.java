/*
 * Holds an offer id and a call-to-action type for a coupon redemption call, serialized by Gson
 * under the annotated keys and parcelable as two strings.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedeemCouponRequest implements Serializable, Parcelable
{

  @SerializedName("offerId")
  public String offerId;

  @SerializedName("ctaType")
  public String ctaType;

  public RedeemCouponRequest(String offerId, String ctaType)
  {
    this.offerId = offerId;
    this.ctaType = ctaType;
  }

  protected RedeemCouponRequest(Parcel in)
  {
    // Reads in the same order writeToParcel writes, offerId then ctaType; swapping either side
    // would silently exchange the two values.
    offerId = in.readString();
    ctaType = in.readString();
  }

  public static final Creator<RedeemCouponRequest> CREATOR = new Creator<RedeemCouponRequest>()
  {
    @Override
    public RedeemCouponRequest createFromParcel(Parcel in)
    {
      return new RedeemCouponRequest(in);
    }

    @Override
    public RedeemCouponRequest[] newArray(int size)
    {
      return new RedeemCouponRequest[size];
    }
  };

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(offerId);
    dest.writeString(ctaType);
  }
}
