/*
 * Asks for a one-time password to be sent for a session and names how it should be delivered; Gson
 * writes it under the annotated keys, and it parcels as an int followed by two strings.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SynchronyGenerateOTPRequestData implements Parcelable
{
  /**
   * The two delivery values the code offers for preferedDelivery; the field itself accepts any
   * string.
   */
  public static final String PREFERED_DELIVERY_TEXT = "Text";
  public static final String PREFERED_DELIVERY_VOICE = "Voice";

  @SerializedName("id")
  public int id;

  @SerializedName("preferredDelivery")
  public String preferedDelivery;

  @SerializedName("sessionId")
  public String sessionId;

  public SynchronyGenerateOTPRequestData()
  {
  }

  protected SynchronyGenerateOTPRequestData(Parcel in)
  {
    // The int is read first because writeToParcel writes it first; reading a string here instead
    // would misalign every later field.
    id = in.readInt();
    preferedDelivery = in.readString();
    sessionId = in.readString();
  }

  public static final Creator<SynchronyGenerateOTPRequestData> CREATOR = new Creator<SynchronyGenerateOTPRequestData>()
  {
    @Override
    public SynchronyGenerateOTPRequestData createFromParcel(Parcel in)
    {
      return new SynchronyGenerateOTPRequestData(in);
    }

    @Override
    public SynchronyGenerateOTPRequestData[] newArray(int size)
    {
      return new SynchronyGenerateOTPRequestData[size];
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
    dest.writeInt(id);
    dest.writeString(preferedDelivery);
    dest.writeString(sessionId);
  }
}
