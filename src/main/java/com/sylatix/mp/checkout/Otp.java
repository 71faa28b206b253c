/*
 * Holds the state of the one-time-passcode screen as plain package-visible fields: the user, where
 * the code is delivered, the URLs used to send and verify it, and the wallet and merchant context.
 * Instances are made through OtpBuilder, either empty or seeded from an existing Otp so that some
 * fields can be changed before a new Otp is built. Otp also crosses component boundaries as a
 * Parcelable. The Parcel constructor and writeToParcel must keep the same field order, because a
 * Parcel is read back by position.
 */
package com.sylatix.mp.checkout;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One-time-passcode screen model.
 */
final class Otp implements Parcelable {
    /**
     * Fields are mutable and package-visible, so any code in the package can change them after
     * build; a builder copy reflects the values only at the moment it was taken.
     */
    String deliveryChannel;
    String passcode;
    String walletId;
    String userId;
    String merchantName;
    String cartId;
    String firstName;
    String lastName;
    String countryCode;
    String phoneNumber;
    /**
     * Stored in the Parcel as an int, 1 for true and 0 for false.
     */
    boolean expressCheckout;
    String otpReference;
    String emailAddress;
    String recipient;
    String requestName;
    String reference;
    /**
     * Two separate int lengths are kept, otpLength here and codeLength below; each is copied and
     * parcelled on its own, and both are 0 when never set.
     */
    int otpLength;
    String sendOtpUrl;
    String verifyOtpUrl;
    String checkoutId;
    String checkoutUrl;
    String walletUrl;
    String walletLogo;
    String signInUrl;
    String walletName;
    String userIdentifier;
    String userIdentifierType;
    int codeLength;
    String merchantId;
    String locale;
    String preferredLanguage;
    String transactionId;
    String checkoutWithPasswordUrl;
    String secureToken;
    String cardBrand;
    String accountInput;
    String accountType;

    /**
     * Leaves every String null, both lengths 0 and expressCheckout false.
     */
    Otp() {
    }

    /**
     * Copies each builder field one to one; reassigning a builder field later does not affect this
     * Otp, since it holds its own references to immutable Strings.
     */
    Otp(OtpBuilder builder) {
        this.deliveryChannel = builder.deliveryChannel;
        this.passcode = builder.passcode;
        this.walletId = builder.walletId;
        this.userId = builder.userId;
        this.merchantName = builder.merchantName;
        this.cartId = builder.cartId;
        this.firstName = builder.firstName;
        this.lastName = builder.lastName;
        this.countryCode = builder.countryCode;
        this.phoneNumber = builder.phoneNumber;
        this.expressCheckout = builder.expressCheckout;
        this.otpReference = builder.otpReference;
        this.emailAddress = builder.emailAddress;
        this.recipient = builder.recipient;
        this.requestName = builder.requestName;
        this.reference = builder.reference;
        this.otpLength = builder.otpLength;
        this.sendOtpUrl = builder.sendOtpUrl;
        this.verifyOtpUrl = builder.verifyOtpUrl;
        this.checkoutId = builder.checkoutId;
        this.checkoutUrl = builder.checkoutUrl;
        this.walletUrl = builder.walletUrl;
        this.walletLogo = builder.walletLogo;
        this.signInUrl = builder.signInUrl;
        this.walletName = builder.walletName;
        this.userIdentifier = builder.userIdentifier;
        this.userIdentifierType = builder.userIdentifierType;
        this.codeLength = builder.codeLength;
        this.merchantId = builder.merchantId;
        this.locale = builder.locale;
        this.preferredLanguage = builder.preferredLanguage;
        this.transactionId = builder.transactionId;
        this.checkoutWithPasswordUrl = builder.checkoutWithPasswordUrl;
        this.secureToken = builder.secureToken;
        this.cardBrand = builder.cardBrand;
        this.accountInput = builder.accountInput;
        this.accountType = builder.accountType;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side only shifts every later read onto the wrong value. A String
     * written as null reads back as null.
     */
    private Otp(Parcel in) {
        this.deliveryChannel = in.readString();
        this.passcode = in.readString();
        this.walletId = in.readString();
        this.userId = in.readString();
        this.merchantName = in.readString();
        this.cartId = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.countryCode = in.readString();
        this.phoneNumber = in.readString();
        // Any nonzero int reads as true, matching the 1 or 0 written in writeToParcel.
        this.expressCheckout = in.readInt() != 0;
        this.otpReference = in.readString();
        this.emailAddress = in.readString();
        this.recipient = in.readString();
        this.requestName = in.readString();
        this.reference = in.readString();
        this.otpLength = in.readInt();
        this.sendOtpUrl = in.readString();
        this.verifyOtpUrl = in.readString();
        this.checkoutId = in.readString();
        this.checkoutUrl = in.readString();
        this.walletUrl = in.readString();
        this.walletLogo = in.readString();
        this.signInUrl = in.readString();
        this.walletName = in.readString();
        this.userIdentifier = in.readString();
        this.userIdentifierType = in.readString();
        this.codeLength = in.readInt();
        this.merchantId = in.readString();
        this.locale = in.readString();
        this.preferredLanguage = in.readString();
        this.transactionId = in.readString();
        this.checkoutWithPasswordUrl = in.readString();
        this.secureToken = in.readString();
        this.cardBrand = in.readString();
        this.accountInput = in.readString();
        this.accountType = in.readString();
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deliveryChannel);
        dest.writeString(passcode);
        dest.writeString(walletId);
        dest.writeString(userId);
        dest.writeString(merchantName);
        dest.writeString(cartId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(countryCode);
        dest.writeString(phoneNumber);
        // The boolean is encoded as 1 or 0 here and decoded as nonzero in the Parcel constructor.
        dest.writeInt(expressCheckout ? 1 : 0);
        dest.writeString(otpReference);
        dest.writeString(emailAddress);
        dest.writeString(recipient);
        dest.writeString(requestName);
        dest.writeString(reference);
        dest.writeInt(otpLength);
        dest.writeString(sendOtpUrl);
        dest.writeString(verifyOtpUrl);
        dest.writeString(checkoutId);
        dest.writeString(checkoutUrl);
        dest.writeString(walletUrl);
        dest.writeString(walletLogo);
        dest.writeString(signInUrl);
        dest.writeString(walletName);
        dest.writeString(userIdentifier);
        dest.writeString(userIdentifierType);
        dest.writeInt(codeLength);
        dest.writeString(merchantId);
        dest.writeString(locale);
        dest.writeString(preferredLanguage);
        dest.writeString(transactionId);
        dest.writeString(checkoutWithPasswordUrl);
        dest.writeString(secureToken);
        dest.writeString(cardBrand);
        dest.writeString(accountInput);
        dest.writeString(accountType);
    }

    /**
     * Android uses this to rebuild an Otp from a Parcel and to allocate typed arrays. The name
     * CREATOR and its public static final form are required for that lookup.
     */
    public static final Creator<Otp> CREATOR = new Creator<Otp>() {
        @Override
        public Otp createFromParcel(Parcel in) {
            return new Otp(in);
        }

        @Override
        public Otp[] newArray(int size) {
            return new Otp[size];
        }
    };

    /**
     * Mutable staging copy of an Otp: callers set fields directly, then call build.
     */
    static final class OtpBuilder {
        String deliveryChannel;
        String passcode;
        String walletId;
        String userId;
        String merchantName;
        String cartId;
        String firstName;
        String lastName;
        String countryCode;
        String phoneNumber;
        boolean expressCheckout;
        String otpReference;
        String emailAddress;
        String recipient;
        String requestName;
        String reference;
        int otpLength;
        String sendOtpUrl;
        String verifyOtpUrl;
        String checkoutId;
        String extraData;
        String checkoutUrl;
        String walletUrl;
        String walletLogo;
        String signInUrl;
        String walletName;
        String userIdentifier;
        String userIdentifierType;
        int codeLength;
        String merchantId;
        String locale;
        String preferredLanguage;
        String transactionId;
        String checkoutWithPasswordUrl;
        String secureToken;
        String cardBrand;
        String accountInput;
        String accountType;

        OtpBuilder() {
        }

        /**
         * Seeds the builder from an existing Otp, so a caller can change some fields and build a
         * modified copy. A null source leaves the builder in its empty default state instead of
         * throwing.
         */
        OtpBuilder(Otp source) {
            if (source != null) {
                this.deliveryChannel = source.deliveryChannel;
                this.passcode = source.passcode;
                this.walletId = source.walletId;
                this.userId = source.userId;
                this.merchantName = source.merchantName;
                this.cartId = source.cartId;
                this.firstName = source.firstName;
                this.lastName = source.lastName;
                this.countryCode = source.countryCode;
                this.phoneNumber = source.phoneNumber;
                this.expressCheckout = source.expressCheckout;
                this.otpReference = source.otpReference;
                this.emailAddress = source.emailAddress;
                this.recipient = source.recipient;
                this.requestName = source.requestName;
                this.reference = source.reference;
                this.otpLength = source.otpLength;
                this.sendOtpUrl = source.sendOtpUrl;
                this.verifyOtpUrl = source.verifyOtpUrl;
                this.checkoutId = source.checkoutId;
                this.checkoutUrl = source.checkoutUrl;
                this.walletUrl = source.walletUrl;
                this.walletLogo = source.walletLogo;
                this.signInUrl = source.signInUrl;
                this.walletName = source.walletName;
                this.userIdentifier = source.userIdentifier;
                this.userIdentifierType = source.userIdentifierType;
                this.codeLength = source.codeLength;
                this.merchantId = source.merchantId;
                this.locale = source.locale;
                this.preferredLanguage = source.preferredLanguage;
                this.transactionId = source.transactionId;
                this.checkoutWithPasswordUrl = source.checkoutWithPasswordUrl;
                this.secureToken = source.secureToken;
                this.cardBrand = source.cardBrand;
                this.accountInput = source.accountInput;
                this.accountType = source.accountType;
            }
        }

        /**
         * Each call returns a new Otp that takes the builder's current values, so one builder can
         * produce several independent instances.
         */
        final Otp build() {
            return new Otp(this);
        }
    }
}
