/*
 * Records a user's response to an interstitial: the zone, user and device ids, the action taken,
 * and any clicked URL and call-to-action. All six fields are private and are set only by the
 * constructor or by reading a Parcel. writeToParcel and the Parcel constructor handle them in one
 * fixed order.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UpdateUserInterstitialDataRequest implements Serializable, Parcelable
{

  private String interstitialZoneId;
  private String userId;
  private String deviceId;
  private String userAction;
  private String clickedUrl;
  private String ctaClicked;

  public UpdateUserInterstitialDataRequest(String interstitialZoneId, String userId, String deviceId,
                                           String userAction, String clickedUrl, String ctaClicked)
  {
    this.interstitialZoneId = interstitialZoneId;
    this.userId = userId;
    this.deviceId = deviceId;
    this.userAction = userAction;
    this.clickedUrl = clickedUrl;
    this.ctaClicked = ctaClicked;
  }

  /**
   * Writes the six strings in declaration order; the Parcel constructor below must read them in
   * this same order, because a Parcel stores values by position rather than by name.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.interstitialZoneId);
    dest.writeString(this.userId);
    dest.writeString(this.deviceId);
    dest.writeString(this.userAction);
    dest.writeString(this.clickedUrl);
    dest.writeString(this.ctaClicked);
  }

  protected UpdateUserInterstitialDataRequest(Parcel in)
  {
    this.interstitialZoneId = in.readString();
    this.userId = in.readString();
    this.deviceId = in.readString();
    this.userAction = in.readString();
    this.clickedUrl = in.readString();
    this.ctaClicked = in.readString();
  }

  public static final Creator<UpdateUserInterstitialDataRequest> CREATOR = new Creator<UpdateUserInterstitialDataRequest>()
  {
    @Override
    public UpdateUserInterstitialDataRequest createFromParcel(Parcel source)
    {
      return new UpdateUserInterstitialDataRequest(source);
    }

    @Override
    public UpdateUserInterstitialDataRequest[] newArray(int size)
    {
      return new UpdateUserInterstitialDataRequest[size];
    }
  };

  @Override
  public int describeContents()
  {
    return 0;
  }
}
