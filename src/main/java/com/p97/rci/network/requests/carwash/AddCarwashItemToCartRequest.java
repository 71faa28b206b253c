/*
 * Builds the cart-update body for the car wash service: a cart id, a list of deal items, the
 * provider, a channel defaulting to "RCI.android", a wallet request and a station id, serialized
 * by Gson under the names shown. It is also Parcelable so it can pass between Android components,
 * and the Parcel constructor reads fields in exactly the order writeToParcel writes them. The
 * nested CartItem describes one deal line and is parceled as a typed list through its own CREATOR.
 */
package com.p97.rci.network.requests.carwash;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.rci.network.responses.WalletRequest;

import java.util.ArrayList;
import java.util.List;

import lombok.NoArgsConstructor;

/**
 * The no-args constructor leaves cartItems null, so addCartItem throws until setCartItems supplies
 * a list.
 */
@NoArgsConstructor
public class AddCarwashItemToCartRequest implements Parcelable {

    @SerializedName("cartId")
    private String cartId;

    @SerializedName("cartItems")
    private List<CartItem> cartItems;

    @SerializedName("provider")
    private String provider;

    /**
     * No constructor assigns this, so it stays "RCI.android", except that the Parcel constructor
     * overwrites it with the parceled value.
     */
    @SerializedName("channel")
    private String channel = "RCI.android";

    @SerializedName("walletRequest")
    private WalletRequest walletRequest;

    @SerializedName("stationID")
    private String stationId;

    protected AddCarwashItemToCartRequest(Parcel in) {
        cartId = in.readString();
        // Reads the items with CartItem.CREATOR to pair with writeTypedList in writeToParcel.
        cartItems = in.createTypedArrayList(CartItem.CREATOR);
        provider = in.readString();
        channel = in.readString();
        walletRequest = in.readParcelable(WalletRequest.class.getClassLoader());
        stationId = in.readString();
    }

    public static final Creator<AddCarwashItemToCartRequest> CREATOR = new Creator<AddCarwashItemToCartRequest>() {
        @Override
        public AddCarwashItemToCartRequest createFromParcel(Parcel in) {
            return new AddCarwashItemToCartRequest(in);
        }

        @Override
        public AddCarwashItemToCartRequest[] newArray(int size) {
            return new AddCarwashItemToCartRequest[size];
        }
    };

    /**
     * Starts a fresh single-item list from cartItem; stationId stays null until setStationId is
     * called.
     */
    public AddCarwashItemToCartRequest(String cartId, CartItem cartItem, String provider, WalletRequest walletRequest) {
        this.cartId = cartId;
        this.walletRequest = walletRequest;
        this.cartItems = new ArrayList<>();
        this.cartItems.add(cartItem);
        this.provider = provider;
    }

    /**
     * Without a cart id, cartId stays null, and under Gson's default settings a null field is left
     * out of the JSON.
     */
    public AddCarwashItemToCartRequest(String provider, CartItem cartItem, WalletRequest walletRequest) {
        this.provider = provider;
        this.walletRequest = walletRequest;
        this.cartItems = new ArrayList<>();
        this.cartItems.add(cartItem);
    }

    /**
     * Starts with an empty list so addCartItem can fill it later.
     */
    public AddCarwashItemToCartRequest(String provider, WalletRequest walletRequest) {
        this.provider = provider;
        this.walletRequest = walletRequest;
        this.cartItems = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cartId);
        dest.writeTypedList(cartItems);
        dest.writeString(provider);
        dest.writeString(channel);
        dest.writeParcelable(walletRequest, flags);
        dest.writeString(stationId);
    }

    /**
     * Appends to the current list; a list given to setCartItems is kept by reference, so additions
     * also change the caller's list.
     */
    public void addCartItem(CartItem cartItem) {
        cartItems.add(cartItem);
    }

    /**
     * One deal line in the cart. itemType defaults to "deal" and has no setter, but the parcel
     * round trip keeps whatever value was written.
     */
    public static class CartItem implements Parcelable {

        @SerializedName("cartItemId")
        private String cartItemId;

        @SerializedName("dealId")
        private long dealId;

        @SerializedName("itemType")
        private String itemType = "deal";

        @SerializedName("quantity")
        private int quantity;

        @SerializedName("errormessage")
        private String errormessage;

        public static final Creator<CartItem> CREATOR = new Creator<CartItem>() {
            @Override
            public CartItem createFromParcel(Parcel in) {
                return new CartItem(in);
            }

            @Override
            public CartItem[] newArray(int size) {
                return new CartItem[size];
            }
        };

        public CartItem() {
        }

        public CartItem(String cartItemId, long dealId, int quantity) {
            this.cartItemId = cartItemId;
            this.dealId = dealId;
            this.quantity = quantity;
        }

        /**
         * Without a cartItemId that field stays null; for example CartItem(42, 1) describes deal
         * 42 with quantity 1.
         */
        public CartItem(long dealId, int quantity) {
            this.dealId = dealId;
            this.quantity = quantity;
        }

        /**
         * The read order (cartItemId, itemType, dealId, quantity, errormessage) differs from the
         * declaration order but matches writeToParcel, which is what the round trip depends on.
         */
        protected CartItem(Parcel in) {
            cartItemId = in.readString();
            itemType = in.readString();
            dealId = in.readLong();
            quantity = in.readInt();
            errormessage = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cartItemId);
            dest.writeString(this.itemType);
            dest.writeLong(this.dealId);
            dest.writeInt(this.quantity);
            dest.writeString(this.errormessage);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setCartItemId(String cartItemId) {
            this.cartItemId = cartItemId;
        }

        public void setDealId(long dealId) {
            this.dealId = dealId;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setErrormessage(String errormessage) {
            this.errormessage = errormessage;
        }

        public String getCartItemId() {
            return cartItemId;
        }

        public long getDealId() {
            return dealId;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getErrormessage() {
            return errormessage;
        }
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public void setCartItems(List<CartItem> cartItems) {
        this.cartItems = cartItems;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }
}
