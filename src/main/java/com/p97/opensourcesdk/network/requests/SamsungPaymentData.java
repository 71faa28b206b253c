/*
 * Holds a payment-method result: a card brand, a currency type, two last-four fields and an
 * optional shipping postal code. Gson fills it from JSON or writes it to JSON under the annotated
 * keys, and it can travel between Android components as a Parcelable. Nested objects are parceled
 * with writeParcelable and read back with readParcelable, so each level (this class,
 * ShippingAddress, Shipping) writes its own fields and relies on its own CREATOR. The default
 * constructor leaves every field null for Gson or a caller to fill.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SamsungPaymentData implements Parcelable
{

  @SerializedName("3DS")
  public _3DS _3DS;

  @SerializedName("method")
  public String method;

  @SerializedName("payment_card_brand")
  public String paymentCardBrand;

  @SerializedName("payment_currency_type")
  public String paymentCurrencyType;

  @SerializedName("payment_last4_dpan")
  public String paymentLast4Dpan;

  @SerializedName("payment_last4_fpan")
  public String paymentLast4Fpan;

  @SerializedName("payment_shipping_address")
  public ShippingAddress shippingAddress;

  public SamsungPaymentData()
  {
  }

  protected SamsungPaymentData(Parcel in)
  {
    // Passing the nested class's loader lets readParcelable find its CREATOR; a null written on
    // the other side comes back as null.
    _3DS = in.readParcelable(_3DS.class.getClassLoader());
    method = in.readString();
    paymentCardBrand = in.readString();
    paymentCurrencyType = in.readString();
    paymentLast4Dpan = in.readString();
    paymentLast4Fpan = in.readString();
    // Read last because writeToParcel writes it last; these reads must match the writes field for
    // field.
    shippingAddress = in.readParcelable(ShippingAddress.class.getClassLoader());
  }

  public static final Creator<SamsungPaymentData> CREATOR = new Creator<SamsungPaymentData>()
  {
    @Override
    public SamsungPaymentData createFromParcel(Parcel in)
    {
      return new SamsungPaymentData(in);
    }

    @Override
    public SamsungPaymentData[] newArray(int size)
    {
      return new SamsungPaymentData[size];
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
    dest.writeParcelable(this._3DS, flags);
    dest.writeString(this.method);
    dest.writeString(this.paymentCardBrand);
    dest.writeString(this.paymentCurrencyType);
    dest.writeString(this.paymentLast4Dpan);
    dest.writeString(this.paymentLast4Fpan);
    dest.writeParcelable(this.shippingAddress, flags);
  }

  /**
   * Maps the JSON postalCode key to zipCode; only the enclosing ShippingAddress refers to it.
   */
  private static class Shipping implements Parcelable
  {
    @SerializedName("postalCode")
    public String zipCode;

    public Shipping()
    {
    }

    protected Shipping(Parcel in)
    {
      zipCode = in.readString();
    }

    public static final Creator<Shipping> CREATOR = new Creator<Shipping>()
    {
      @Override
      public Shipping createFromParcel(Parcel in)
      {
        return new Shipping(in);
      }

      @Override
      public Shipping[] newArray(int size)
      {
        return new Shipping[size];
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
      dest.writeString(this.zipCode);
    }
  }

  /**
   * Wraps Shipping under the JSON key shipping, so the postal code sits at
   * payment_shipping_address.shipping.postalCode.
   */
  private static class ShippingAddress implements Parcelable
  {
    @SerializedName("shipping")
    public Shipping shipping;

    public ShippingAddress()
    {
    }

    protected ShippingAddress(Parcel in)
    {
      shipping = in.readParcelable(Shipping.class.getClassLoader());
    }

    public static final Creator<ShippingAddress> CREATOR = new Creator<ShippingAddress>()
    {
      @Override
      public ShippingAddress createFromParcel(Parcel in)
      {
        return new ShippingAddress(in);
      }

      @Override
      public ShippingAddress[] newArray(int size)
      {
        return new ShippingAddress[size];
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
      dest.writeParcelable(this.shipping, flags);
    }
  }
}
