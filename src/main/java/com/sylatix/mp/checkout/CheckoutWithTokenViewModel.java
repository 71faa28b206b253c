/*
 * Bundles what a checkout screen needs and moves it between Android components as a Parcelable:
 * wallet identity, secure token, merchant identifiers, payment cards, user and store details, and
 * add-card state. Instances come from one of two places. CheckoutWithTokenViewModelBuilder.build()
 * first hands the four identity fields to Validate.notNull, and the Parcel constructor restores
 * what writeToParcel wrote. The builder's copy constructor lets callers start from an existing
 * model, change a few fields and build a new one. writeToParcel and the Parcel constructor share a
 * strict field order that must be kept in step.
 */
package com.sylatix.mp.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

class CheckoutWithTokenViewModel implements Parcelable {
    /**
     * The fields up to cardBrand are package-private and non-final, so code in the same package
     * can change them after construction; they are still written to and read from the parcel.
     */
    String userId;
    String merchantId;
    boolean userSignedIn;
    boolean expressCheckout;
    String deviceId;
    String merchantName;
    String cartId;
    String firstName;
    String lastName;
    String countryCode;
    String phoneNumber;
    String walletToken;
    /**
     * Raw List: writeList and readArrayList store each element with its runtime type, so elements
     * must be types a Parcel can write, such as strings, numbers, Parcelables or nested lists.
     */
    java.util.List configData;
    boolean pinEnabled;
    String registerSecureToken;
    String storePhoneNumber;
    String storeCountryCode;
    String walletSignInUrl;
    String merchantCode;
    String cardToken;
    String transactionId;
    String cardBrand;

    /**
     * The fields from here on are final and set once, either from the builder or from the parcel.
     */
    final String secureToken;
    final String walletId;
    private final String walletName;
    private final String logoUrl;
    private final String forgotPasswordUrl;
    private final String checkoutUrl;
    private final String signInUrl;
    private final String pairingTransactionId;
    final String merchantCheckoutIdentifier;
    private final String merchantAppInstanceId;
    final String preferredLanguage;
    /**
     * The constructor and the builder copy constructor copy this reference, not the list, so a
     * model and any builder made from it share one list of cards.
     */
    final List<PaymentCard> paymentCards;
    final PaymentCard paymentCard;

    final boolean addCardFlow;
    private final boolean cardSelected;
    final String newCardId;

    /**
     * Copies every builder field one to one, sharing the list and card references rather than
     * copying them. Reached only through build(), so models made this way are created only after
     * Validate.notNull has been called on the required fields.
     */
    private CheckoutWithTokenViewModel(CheckoutWithTokenViewModelBuilder builder) {
        this.userId = builder.userId;
        this.merchantId = builder.merchantId;
        this.userSignedIn = builder.userSignedIn;
        this.expressCheckout = builder.expressCheckout;
        this.deviceId = builder.deviceId;
        this.merchantName = builder.merchantName;
        this.cartId = builder.cartId;
        this.firstName = builder.firstName;
        this.lastName = builder.lastName;
        this.countryCode = builder.countryCode;
        this.phoneNumber = builder.phoneNumber;
        this.walletToken = builder.walletToken;
        this.configData = builder.configData;
        this.pinEnabled = builder.pinEnabled;
        this.registerSecureToken = builder.registerSecureToken;
        this.storePhoneNumber = builder.storePhoneNumber;
        this.storeCountryCode = builder.storeCountryCode;
        this.walletSignInUrl = builder.walletSignInUrl;
        this.merchantCode = builder.merchantCode;
        this.cardToken = builder.cardToken;
        this.transactionId = builder.transactionId;
        this.cardBrand = builder.cardBrand;
        this.pairingTransactionId = builder.pairingTransactionId;
        this.addCardFlow = builder.addCardFlow;
        this.merchantAppInstanceId = builder.merchantAppInstanceId;
        this.merchantCheckoutIdentifier = builder.merchantCheckoutIdentifier;
        this.preferredLanguage = builder.preferredLanguage;
        this.secureToken = builder.secureToken;
        this.walletId = builder.walletId;
        this.walletName = builder.walletName;
        this.paymentCards = builder.paymentCards;
        this.paymentCard = builder.paymentCard;
        this.checkoutUrl = builder.checkoutUrl;
        this.forgotPasswordUrl = builder.forgotPasswordUrl;
        this.logoUrl = builder.logoUrl;
        this.signInUrl = builder.signInUrl;
        this.cardSelected = builder.cardSelected;
        this.newCardId = builder.newCardId;
    }


    /**
     * Android's Parcelable contract needs this public static CREATOR; createFromParcel hands the
     * parcel to the protected constructor, and newArray lets the platform allocate typed arrays.
     */
    public static final Creator<CheckoutWithTokenViewModel> CREATOR = new Creator<CheckoutWithTokenViewModel>() {
        @Override
        public CheckoutWithTokenViewModel createFromParcel(Parcel in) {
            return new CheckoutWithTokenViewModel(in);
        }

        @Override
        public CheckoutWithTokenViewModel[] newArray(int size) {
            return new CheckoutWithTokenViewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order: the Parcel constructor reads the same values in the
        // same sequence, with no keys. Adding, removing or reordering a write without the matching
        // read shifts every later value, so for example walletId would be read into secureToken.
        dest.writeTypedList(this.paymentCards);
        dest.writeString(this.merchantAppInstanceId);
        dest.writeString(this.merchantCheckoutIdentifier);
        dest.writeString(this.secureToken);
        dest.writeString(this.walletId);
        dest.writeString(this.preferredLanguage);
        // Booleans go out as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte((byte) (this.addCardFlow ? 0x01 : 0x00));
        dest.writeByte((byte) (this.cardSelected ? 0x01 : 0x00));
        dest.writeString(this.pairingTransactionId);
        // Written with its class name so readParcelable can find PaymentCard's creator; a null
        // card is written as a null marker and comes back as null.
        dest.writeParcelable(this.paymentCard, flags);
        dest.writeString(this.checkoutUrl);
        dest.writeString(this.forgotPasswordUrl);
        dest.writeString(this.logoUrl);
        dest.writeString(this.walletName);
        dest.writeString(this.signInUrl);
        dest.writeString(this.newCardId);
        dest.writeString(userId);
        dest.writeString(merchantId);
        dest.writeByte((byte) (userSignedIn ? 1 : 0));
        dest.writeByte((byte) (expressCheckout ? 1 : 0));
        dest.writeString(deviceId);
        dest.writeString(merchantName);
        dest.writeString(cartId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(countryCode);
        dest.writeString(phoneNumber);
        dest.writeString(walletToken);
        // writeList writes a length and then each element's type tag and value; a null list is
        // written as length -1 and read back as null.
        dest.writeList(configData);
        dest.writeByte((byte) (pinEnabled ? 1 : 0));
        dest.writeString(registerSecureToken);
        dest.writeString(storePhoneNumber);
        dest.writeString(storeCountryCode);
        dest.writeString(walletSignInUrl);
        dest.writeString(merchantCode);
        dest.writeString(cardToken);
        dest.writeString(transactionId);
        dest.writeString(cardBrand);
    }

    /**
     * Restores a model without going through build(), so the required-field check is not repeated
     * here; whatever was written, nulls included, comes back as is.
     */
    protected CheckoutWithTokenViewModel(Parcel in) {
        // createTypedArrayList returns null when the written list was null, so paymentCards may be
        // null after a round trip.
        this.paymentCards = in.createTypedArrayList(PaymentCard.CREATOR);
        this.merchantAppInstanceId = in.readString();
        this.merchantCheckoutIdentifier = in.readString();
        this.secureToken = in.readString();
        this.walletId = in.readString();
        this.preferredLanguage = in.readString();
        this.addCardFlow = in.readByte() != 0x00;
        this.cardSelected = in.readByte() != 0x00;
        this.pairingTransactionId = in.readString();
        this.paymentCard = in.readParcelable(PaymentCard.class.getClassLoader());
        this.checkoutUrl = in.readString();
        this.forgotPasswordUrl = in.readString();
        this.logoUrl = in.readString();
        this.walletName = in.readString();
        this.signInUrl = in.readString();
        this.newCardId = in.readString();
        this.userId = in.readString();
        this.merchantId = in.readString();
        this.userSignedIn = in.readByte() != 0;
        this.expressCheckout = in.readByte() != 0;
        this.deviceId = in.readString();
        this.merchantName = in.readString();
        this.cartId = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.countryCode = in.readString();
        this.phoneNumber = in.readString();
        this.walletToken = in.readString();
        // Uses this class's loader to resolve the element types stored by writeList.
        this.configData = in.readArrayList(getClass().getClassLoader());
        this.pinEnabled = in.readByte() != 0;
        this.registerSecureToken = in.readString();
        this.storePhoneNumber = in.readString();
        this.storeCountryCode = in.readString();
        this.walletSignInUrl = in.readString();
        this.merchantCode = in.readString();
        this.cardToken = in.readString();
        this.transactionId = in.readString();
        this.cardBrand = in.readString();
    }

    /**
     * Mutable holder with one field per model field; set what is needed, then call build(). Fields
     * left unset stay null, or false for the booleans.
     */
    static final class CheckoutWithTokenViewModelBuilder {
        String userId;
        String merchantId;
        boolean userSignedIn;
        boolean expressCheckout;
        String deviceId;
        String merchantName;
        String cartId;
        String firstName;
        String lastName;
        String countryCode;
        String phoneNumber;
        String walletToken;
        java.util.List configData;
        boolean pinEnabled;
        String registerSecureToken;
        String storePhoneNumber;
        String storeCountryCode;
        String walletSignInUrl;
        String merchantCode;
        String cardToken;
        String transactionId;
        String cardBrand;

        /**
         * The explicit false matches the Java default, so a fresh builder describes a model that
         * is neither in the add-card flow nor has a card selected.
         */
        boolean addCardFlow = false;
        boolean cardSelected = false;
        String pairingTransactionId;
        String merchantAppInstanceId;
        String merchantCheckoutIdentifier;
        List<PaymentCard> paymentCards;
        String preferredLanguage;
        String secureToken;
        PaymentCard paymentCard;
        String walletId;
        String checkoutUrl;
        String forgotPasswordUrl;
        String logoUrl;
        String walletName;
        String signInUrl;
        String newCardId;

        /**
         * Starts empty; build() still expects walletId, merchantAppInstanceId,
         * merchantCheckoutIdentifier and secureToken to be set.
         */
        CheckoutWithTokenViewModelBuilder() {
        }

        /**
         * Seeds the builder with every field of an existing model so a caller can change some and
         * build a modified copy; list and card references are shared with the source model.
         */
        CheckoutWithTokenViewModelBuilder(CheckoutWithTokenViewModel viewModel) {
            this.userId = viewModel.userId;
            this.merchantId = viewModel.merchantId;
            this.userSignedIn = viewModel.userSignedIn;
            this.expressCheckout = viewModel.expressCheckout;
            this.deviceId = viewModel.deviceId;
            this.merchantName = viewModel.merchantName;
            this.cartId = viewModel.cartId;
            this.firstName = viewModel.firstName;
            this.lastName = viewModel.lastName;
            this.countryCode = viewModel.countryCode;
            this.phoneNumber = viewModel.phoneNumber;
            this.walletToken = viewModel.walletToken;
            this.configData = viewModel.configData;
            this.pinEnabled = viewModel.pinEnabled;
            this.registerSecureToken = viewModel.registerSecureToken;
            this.storePhoneNumber = viewModel.storePhoneNumber;
            this.storeCountryCode = viewModel.storeCountryCode;
            this.walletSignInUrl = viewModel.walletSignInUrl;
            this.merchantCode = viewModel.merchantCode;
            this.cardToken = viewModel.cardToken;
            this.transactionId = viewModel.transactionId;
            this.cardBrand = viewModel.cardBrand;
            this.addCardFlow = viewModel.addCardFlow;
            this.cardSelected = viewModel.cardSelected;
            this.pairingTransactionId = viewModel.pairingTransactionId;
            this.merchantAppInstanceId = viewModel.merchantAppInstanceId;
            this.merchantCheckoutIdentifier = viewModel.merchantCheckoutIdentifier;
            this.paymentCards = viewModel.paymentCards;
            this.preferredLanguage = viewModel.preferredLanguage;
            this.secureToken = viewModel.secureToken;
            this.paymentCard = viewModel.paymentCard;
            this.walletId = viewModel.walletId;
            this.checkoutUrl = viewModel.checkoutUrl;
            this.forgotPasswordUrl = viewModel.forgotPasswordUrl;
            this.logoUrl = viewModel.logoUrl;
            this.walletName = viewModel.walletName;
            this.signInUrl = viewModel.signInUrl;
            this.newCardId = viewModel.newCardId;
        }

        final CheckoutWithTokenViewModel build() {
            // Collects the four identity fields into one array for Validate.notNull, then
            // constructs the model from this builder's current values.
            final String[] required = new String[]{walletId, merchantAppInstanceId, merchantCheckoutIdentifier, secureToken};
            Validate.notNull(required);
            return new CheckoutWithTokenViewModel(this);
        }
    }
}
