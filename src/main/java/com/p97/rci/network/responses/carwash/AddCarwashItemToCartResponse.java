/*
 * Holds the server's reply after a car wash item is added to a cart: cart id, payment type, the
 * three amounts, the cart lines and two optional display flags. Gson fills the fields from the
 * JSON keys named in the annotations. The Parcelable code lets the same object, with its nested
 * CartItem and Fields objects, be passed between Android components. Each class writes its values
 * in one fixed order, and its Parcel constructor reads them back in exactly that order, so the two
 * must always change together.
 */
package com.p97.rci.network.responses.carwash;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AddCarwashItemToCartResponse implements Parcelable, Serializable {
    @SerializedName("cartId")
    private String cartId;
    @SerializedName("paymentType")
    private String paymentType;
    @SerializedName("subTotal")
    private double subTotal;
    @SerializedName("convenienceFee")
    private double convenienceFee;
    @SerializedName("total")
    private double total;
    @SerializedName("cartItems")
    private ArrayList<CartItem> cartItems;

    @SerializedName("showManagementFee")
    private Boolean showManagementFee;

    @SerializedName("showConvenienceFee")
    private Boolean showConvenienceFee;

    /**
     * Parcel calls this to rebuild instances, both for a direct read and for each element of a
     * typed list; newArray lets it build arrays of this type.
     */
    public static final Parcelable.Creator<AddCarwashItemToCartResponse> CREATOR = new Parcelable.Creator<AddCarwashItemToCartResponse>() {
        @Override
        public AddCarwashItemToCartResponse createFromParcel(Parcel source) {
            return new AddCarwashItemToCartResponse(source);
        }

        @Override
        public AddCarwashItemToCartResponse[] newArray(int size) {
            return new AddCarwashItemToCartResponse[size];
        }
    };

    /**
     * Reads the values in the same order writeToParcel writes them. Reading out of order would
     * shift every later value; for example, subTotal would receive the bytes of convenienceFee.
     */
    protected AddCarwashItemToCartResponse(Parcel in) {
        this.cartId = in.readString();
        this.paymentType = in.readString();
        this.subTotal = in.readDouble();
        this.convenienceFee = in.readDouble();
        this.total = in.readDouble();
        // createTypedArrayList returns null when a null list was written, so a response without
        // cartItems is still null after the round trip, and an empty list comes back empty.
        this.cartItems = in.createTypedArrayList(CartItem.CREATOR);

        // Decodes the tri-state byte: 0 gives null, 1 gives true and any other value gives false.
        // A written 2 reads back as false, and a written 0 restores a missing flag as null.
        byte triState = in.readByte();
        showManagementFee = triState == 0 ? null : triState == 1;
        triState = in.readByte();
        showConvenienceFee = triState == 0 ? null : triState == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cartId);
        dest.writeString(this.paymentType);
        dest.writeDouble(this.subTotal);
        dest.writeDouble(this.convenienceFee);
        dest.writeDouble(this.total);
        // Writes a count and then lets each CartItem write itself through its own writeToParcel.
        dest.writeTypedList(this.cartItems);
        // Encodes the nullable flag as 0 for null, 1 for true and 2 for false, so null survives
        // the parcel, which a plain boolean write could not express.
        dest.writeByte((byte) (showManagementFee == null ? 0 : showManagementFee ? 1 : 2));
        dest.writeByte((byte) (showConvenienceFee == null ? 0 : showConvenienceFee ? 1 : 2));
    }

    public String getCartId() {
        return cartId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public double getConvenienceFee() {
        return convenienceFee;
    }

    public double getTotal() {
        return total;
    }

    public Boolean getShowConvenienceFee() {
        return showConvenienceFee;
    }

    public Boolean getShowManagementFee() {
        return showManagementFee;
    }

    public ArrayList<CartItem> getCartItems() {
        return cartItems;
    }

    /**
     * One cart line. Its Fields object is parcelled as a nested Parcelable together with its class
     * name, which is why the reader needs Fields' class loader.
     */
    public static class CartItem implements Parcelable, Serializable {
        @SerializedName("cartItemId")
        private String cartItemId;
        @SerializedName("fields")
        private Fields fields;
        @SerializedName("model")
        private String model;
        @SerializedName("provider")
        private String provider;

        public static final Parcelable.Creator<CartItem> CREATOR = new Parcelable.Creator<CartItem>() {
            @Override
            public CartItem createFromParcel(Parcel source) {
                return new CartItem(source);
            }

            @Override
            public CartItem[] newArray(int size) {
                return new CartItem[size];
            }
        };

        protected CartItem(Parcel in) {
            this.cartItemId = in.readString();
            // The class loader lets readParcelable find the CREATOR of the class name written by
            // writeParcelable; a null fields value written earlier reads back as null.
            this.fields = in.readParcelable(Fields.class.getClassLoader());
            this.model = in.readString();
            this.provider = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cartItemId);
            dest.writeParcelable(this.fields, flags);
            dest.writeString(this.model);
            dest.writeString(this.provider);
        }

        public String getCartItemId() {
            return cartItemId;
        }

        /**
         * This is the only setter on CartItem; every other CartItem value comes from
         * deserialization or the Parcel constructor.
         */
        public void setCartItemId(String cartItemId) {
            this.cartItemId = cartItemId;
        }

        public Fields getFields() {
            return fields;
        }

        public String getModel() {
            return model;
        }

        public String getProvider() {
            return provider;
        }

        /**
         * Item details for one cart line. The fields are package-private, so code in this package
         * can reach them without the getters.
         */
        public static class Fields implements Parcelable, Serializable {
            @SerializedName("washingProgramSpecificId")
            long washingProgramSpecificId;
            @SerializedName("quantity")
            int quantity;
            @SerializedName("name")
            String name;
            @SerializedName("priceInclVat")
            double priceInclVat;

            /**
             * The read order of long, int, String and double must mirror writeToParcel, because
             * Parcel stores no field names.
             */
            protected Fields(Parcel in) {
                this.washingProgramSpecificId = in.readLong();
                this.quantity = in.readInt();
                this.name = in.readString();
                this.priceInclVat = in.readDouble();
            }

            public static final Parcelable.Creator<Fields> CREATOR = new Parcelable.Creator<Fields>() {
                @Override
                public Fields createFromParcel(Parcel source) {
                    return new Fields(source);
                }

                @Override
                public Fields[] newArray(int size) {
                    return new Fields[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.washingProgramSpecificId);
                dest.writeInt(this.quantity);
                dest.writeString(this.name);
                dest.writeDouble(this.priceInclVat);
            }

            public long getWashingProgramSpecificId() {
                return washingProgramSpecificId;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getName() {
                return name;
            }

            public double getPriceInclVat() {
                return priceInclVat;
            }
        }
    }
}
