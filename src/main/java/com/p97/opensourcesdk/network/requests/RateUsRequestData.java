/*
 * Carries a star rating with contact details and a message as a request body, with Gson keys given
 * by the SerializedName annotations, and can be passed between Android components as a Parcelable.
 * The constructor turns the integer rating into its decimal string and fixes the product name. The
 * Parcel constructor reads the five strings back in exactly the order writeToParcel writes them.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RateUsRequestData implements Serializable, Parcelable
{
  @SerializedName("contact_name")
  public String contact_name;

  @SerializedName("product_name")
  private String product_name;

  @SerializedName("stars")
  public String stars;

  @SerializedName("message")
  public String message;

  @SerializedName("email")
  public String email;

  public RateUsRequestData(String name, int stars, String email, String message)
  {
    this.contact_name = name;
    this.product_name = "Android Mobile";
    // Stored as text, so a rating of 4 is sent as "4" rather than as a number.
    this.stars = String.valueOf(stars);
    this.message = message;
    this.email = email;
  }

  protected RateUsRequestData(Parcel in)
  {
    contact_name = in.readString();
    stars = in.readString();
    message = in.readString();
    product_name = in.readString();
    email = in.readString();
  }

  public static final Creator<RateUsRequestData> CREATOR = new Creator<RateUsRequestData>()
  {
    @Override
    public RateUsRequestData createFromParcel(Parcel in)
    {
      return new RateUsRequestData(in);
    }

    @Override
    public RateUsRequestData[] newArray(int size)
    {
      return new RateUsRequestData[size];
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
    dest.writeString(contact_name);
    dest.writeString(stars);
    dest.writeString(message);
    dest.writeString(product_name);
    dest.writeString(email);
  }
}
