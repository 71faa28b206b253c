/*
 * Collects the data for registering a card as strings under the annotated Gson keys: a nickname,
 * the first six and last four digits, encrypted card numbers and a key, the cid and cvv2 values,
 * and the session id. It parcels as nine strings, and the Parcel constructor reads them in the
 * same order writeToParcel writes them.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SynchronyRegisterRequestData implements Serializable, Parcelable
{

  @SerializedName("nickname")
  public String nickname;

  @SerializedName("firstSix")
  public String firstSix;

  @SerializedName("lastFour")
  public String lastFour;

  @SerializedName("tnsEncryptedPan")
  public String tnsEncryptedPan;

  @SerializedName("cid")
  public String cid;

  @SerializedName("cvv2")
  public String cvv2;

  @SerializedName("sessionId")
  public String sessionId;

  @SerializedName("haloEncryptedPan")
  public String haloEncryptedPan;

  @SerializedName("haloEncryptedKey")
  public String haloEncryptedKey;

  /**
   * Leaves all nine fields null; callers set the public fields one by one before sending.
   */
  public SynchronyRegisterRequestData()
  {
  }

  protected SynchronyRegisterRequestData(Parcel in)
  {
    nickname = in.readString();
    firstSix = in.readString();
    lastFour = in.readString();
    tnsEncryptedPan = in.readString();
    cid = in.readString();
    cvv2 = in.readString();
    // This order differs from the field declarations: haloEncryptedPan comes before sessionId in
    // both the write and the read, and both sides must keep that order.
    haloEncryptedPan = in.readString();
    sessionId = in.readString();
    haloEncryptedKey = in.readString();
  }

  public static final Creator<SynchronyRegisterRequestData> CREATOR = new Creator<SynchronyRegisterRequestData>()
  {
    @Override
    public SynchronyRegisterRequestData createFromParcel(Parcel in)
    {
      return new SynchronyRegisterRequestData(in);
    }

    @Override
    public SynchronyRegisterRequestData[] newArray(int size)
    {
      return new SynchronyRegisterRequestData[size];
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
    dest.writeString(nickname);
    dest.writeString(firstSix);
    dest.writeString(lastFour);
    dest.writeString(tnsEncryptedPan);
    dest.writeString(cid);
    dest.writeString(cvv2);
    dest.writeString(haloEncryptedPan);
    dest.writeString(sessionId);
    dest.writeString(haloEncryptedKey);
  }
}
