/*
 * Carries a feedback message with the sender's email and name as a Gson request body, tagging
 * every instance with the same fixed product name, and can be passed as a Parcelable of four
 * strings.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SendFeedbackRequestData implements Serializable, Parcelable
{

  @SerializedName("email")
  public String email;

  /**
   * The Java name differs from the wire key; the JSON key is contact_name, the same key the rating
   * request uses.
   */
  @SerializedName("contact_name")
  public String name;

  @SerializedName("product_name")
  private String product_name;

  @SerializedName("message")
  public String message;

  public SendFeedbackRequestData(String email, String name, String message)
  {
    this.email = email;
    this.name = name;
    this.message = message;
    // Set here rather than taken from the caller; the Parcel constructor restores it from the
    // stream, so a parceled copy keeps whatever was written.
    this.product_name = "Android Mobile";
  }

  protected SendFeedbackRequestData(Parcel in)
  {
    email = in.readString();
    name = in.readString();
    message = in.readString();
    product_name = in.readString();
  }

  public static final Creator<SendFeedbackRequestData> CREATOR = new Creator<SendFeedbackRequestData>()
  {
    @Override
    public SendFeedbackRequestData createFromParcel(Parcel in)
    {
      return new SendFeedbackRequestData(in);
    }

    @Override
    public SendFeedbackRequestData[] newArray(int size)
    {
      return new SendFeedbackRequestData[size];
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
    dest.writeString(email);
    dest.writeString(name);
    dest.writeString(message);
    dest.writeString(product_name);
  }
}
