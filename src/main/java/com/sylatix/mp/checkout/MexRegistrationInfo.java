/*
 * Carries registration and checkout state between activities as a Parcelable. Values are set on a
 * RegistrationInfoBuilder, which can start empty or from an existing instance, and build turns
 * them into a new object. writeToParcel and the Parcel constructor flatten and rebuild every field
 * in one fixed order, so the receiving activity gets back the same values the sender held.
 */
package com.sylatix.mp.checkout;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Checkout, merchant and user values handed to the MEX activities as REGISTRATION_BUNDLE_EXTRA.
 */
final class MexRegistrationInfo implements Parcelable {
    /**
     * Fields are package-private and mutable, so code in this package can read or change them
     * after build. Every field declared here must also appear in the builder, in both constructors
     * and in writeToParcel, in the same position. Otherwise values shift into the wrong fields
     * after a parcel round trip.
     */
    String environment;
    String locale;
    String walletLocale;
    String walletToken;
    String email;
    String mobileCountryCode;
    String countryCode;
    String mobileNumber;
    String bannerDrawableResId;
    String walletLookupData;
    String cardBrandName;
    String walletProviderLogo;
    String walletProviderUrl;
    String walletProviderName;
    String accountLinkageId;
    String walletId;
    String checkoutId;
    String transientToken;
    String uradT;
    String returnUrl;
    String userId;
    /**
     * One of the two boolean fields; the parcel stores it as an int, 1 for true and 0 for false.
     */
    boolean autoSignIn;
    String token;
    String phoneNumberId;
    String phoneNumber;
    String fullName;
    String emailAddress;
    String yobDate;
    String pin;
    String testPhoneNumber;
    String merchantUserId;
    String merchantCheckoutIdentifier;
    String language;
    String merchantName;
    String country;
    String userName;
    String msisdn;
    String merchantCheckoutId;
    /**
     * The second boolean, stored in the parcel the same way as autoSignIn.
     */
    boolean pinEnabled;
    String cartId;
    String storePhoneNumber;
    String storeCountryCode;
    String lookupSource;
    String mpSessionId;
    String requestToken;
    String masterpassId;

    /**
     * Gives an instance with every String null and both flags false, to be filled in one field at
     * a time.
     */
    MexRegistrationInfo() {
    }

    /**
     * Copies every builder value, so later changes to the builder do not reach this object. The
     * Strings are shared, which makes no difference because a String cannot change.
     */
    MexRegistrationInfo(RegistrationInfoBuilder builder) {
        this.environment = builder.environment;
        this.locale = builder.locale;
        this.walletLocale = builder.walletLocale;
        this.walletToken = builder.walletToken;
        this.email = builder.email;
        this.mobileCountryCode = builder.mobileCountryCode;
        this.countryCode = builder.countryCode;
        this.mobileNumber = builder.mobileNumber;
        this.bannerDrawableResId = builder.bannerDrawableResId;
        this.walletLookupData = builder.walletLookupData;
        this.cardBrandName = builder.cardBrandName;
        this.walletProviderLogo = builder.walletProviderLogo;
        this.walletProviderUrl = builder.walletProviderUrl;
        this.walletProviderName = builder.walletProviderName;
        this.accountLinkageId = builder.accountLinkageId;
        this.walletId = builder.walletId;
        this.checkoutId = builder.checkoutId;
        this.transientToken = builder.transientToken;
        this.uradT = builder.uradT;
        this.returnUrl = builder.returnUrl;
        this.userId = builder.userId;
        this.autoSignIn = builder.autoSignIn;
        this.token = builder.token;
        this.phoneNumberId = builder.phoneNumberId;
        this.phoneNumber = builder.phoneNumber;
        this.fullName = builder.fullName;
        this.emailAddress = builder.emailAddress;
        this.yobDate = builder.yobDate;
        this.pin = builder.pin;
        this.testPhoneNumber = builder.testPhoneNumber;
        this.merchantUserId = builder.merchantUserId;
        this.merchantCheckoutIdentifier = builder.merchantCheckoutIdentifier;
        this.language = builder.language;
        this.merchantName = builder.merchantName;
        this.country = builder.country;
        this.userName = builder.userName;
        this.msisdn = builder.msisdn;
        this.merchantCheckoutId = builder.merchantCheckoutId;
        this.pinEnabled = builder.pinEnabled;
        this.cartId = builder.cartId;
        this.storePhoneNumber = builder.storePhoneNumber;
        this.storeCountryCode = builder.storeCountryCode;
        this.lookupSource = builder.lookupSource;
        this.mpSessionId = builder.mpSessionId;
        this.requestToken = builder.requestToken;
        this.masterpassId = builder.masterpassId;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A Parcel stores no field
     * names, so reading one value out of place gives every later field the wrong value.
     */
    private MexRegistrationInfo(Parcel in) {
        this.environment = in.readString();
        this.locale = in.readString();
        this.walletLocale = in.readString();
        this.walletToken = in.readString();
        this.email = in.readString();
        this.mobileCountryCode = in.readString();
        this.countryCode = in.readString();
        this.mobileNumber = in.readString();
        this.bannerDrawableResId = in.readString();
        this.walletLookupData = in.readString();
        this.cardBrandName = in.readString();
        this.walletProviderLogo = in.readString();
        this.walletProviderUrl = in.readString();
        this.walletProviderName = in.readString();
        this.accountLinkageId = in.readString();
        this.walletId = in.readString();
        this.checkoutId = in.readString();
        this.transientToken = in.readString();
        this.uradT = in.readString();
        this.returnUrl = in.readString();
        this.userId = in.readString();
        // Any non-zero int reads back as true, matching the 1 or 0 written for autoSignIn.
        this.autoSignIn = in.readInt() != 0;
        this.token = in.readString();
        this.phoneNumberId = in.readString();
        this.phoneNumber = in.readString();
        this.fullName = in.readString();
        this.emailAddress = in.readString();
        this.yobDate = in.readString();
        this.pin = in.readString();
        this.testPhoneNumber = in.readString();
        this.merchantUserId = in.readString();
        this.merchantCheckoutIdentifier = in.readString();
        this.language = in.readString();
        this.merchantName = in.readString();
        this.country = in.readString();
        this.userName = in.readString();
        this.msisdn = in.readString();
        this.merchantCheckoutId = in.readString();
        // Read at the same position where pinEnabled was written, with the same int encoding as
        // autoSignIn.
        this.pinEnabled = in.readInt() != 0;
        this.cartId = in.readString();
        this.storePhoneNumber = in.readString();
        this.storeCountryCode = in.readString();
        this.lookupSource = in.readString();
        this.mpSessionId = in.readString();
        this.requestToken = in.readString();
        this.masterpassId = in.readString();
    }

    /**
     * Zero, because the parcel holds only strings and ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 44 strings and 2 ints in declaration order. A null String is written as null and
     * comes back as null from readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(environment);
        dest.writeString(locale);
        dest.writeString(walletLocale);
        dest.writeString(walletToken);
        dest.writeString(email);
        dest.writeString(mobileCountryCode);
        dest.writeString(countryCode);
        dest.writeString(mobileNumber);
        dest.writeString(bannerDrawableResId);
        dest.writeString(walletLookupData);
        dest.writeString(cardBrandName);
        dest.writeString(walletProviderLogo);
        dest.writeString(walletProviderUrl);
        dest.writeString(walletProviderName);
        dest.writeString(accountLinkageId);
        dest.writeString(walletId);
        dest.writeString(checkoutId);
        dest.writeString(transientToken);
        dest.writeString(uradT);
        dest.writeString(returnUrl);
        dest.writeString(userId);
        // The boolean goes in as 1 or 0, at the position where the constructor reads autoSignIn.
        dest.writeInt(autoSignIn ? 1 : 0);
        dest.writeString(token);
        dest.writeString(phoneNumberId);
        dest.writeString(phoneNumber);
        dest.writeString(fullName);
        dest.writeString(emailAddress);
        dest.writeString(yobDate);
        dest.writeString(pin);
        dest.writeString(testPhoneNumber);
        dest.writeString(merchantUserId);
        dest.writeString(merchantCheckoutIdentifier);
        dest.writeString(language);
        dest.writeString(merchantName);
        dest.writeString(country);
        dest.writeString(userName);
        dest.writeString(msisdn);
        dest.writeString(merchantCheckoutId);
        dest.writeInt(pinEnabled ? 1 : 0);
        dest.writeString(cartId);
        dest.writeString(storePhoneNumber);
        dest.writeString(storeCountryCode);
        dest.writeString(lookupSource);
        dest.writeString(mpSessionId);
        dest.writeString(requestToken);
        // This is the last value written, so a new field added after it must also be read last in
        // the Parcel constructor.
        dest.writeString(masterpassId);
    }

    /**
     * Android looks up this static CREATOR field to rebuild the object when it is read back from
     * an Intent or Bundle; without it, unparceling fails.
     */
    public static final Creator<MexRegistrationInfo> CREATOR = new Creator<MexRegistrationInfo>() {
        @Override
        public MexRegistrationInfo createFromParcel(Parcel in) {
            return new MexRegistrationInfo(in);
        }

        @Override
        public MexRegistrationInfo[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, used when arrays of this
            // type are read.
            return new MexRegistrationInfo[size];
        }
    };

    /**
     * A mutable twin of the outer class with the same fields, set directly by code in this package
     * before build. It has no setters and no checks, so any field left unset stays null or false
     * in the built instance.
     */
    static final class RegistrationInfoBuilder {
        String environment;
        String locale;
        String walletLocale;
        String walletToken;
        String email;
        String mobileCountryCode;
        String countryCode;
        String mobileNumber;
        String bannerDrawableResId;
        String walletLookupData;
        String cardBrandName;
        String walletProviderLogo;
        String walletProviderUrl;
        String walletProviderName;
        String accountLinkageId;
        String walletId;
        String checkoutId;
        String transientToken;
        String uradT;
        String returnUrl;
        String userId;
        boolean autoSignIn;
        String token;
        String phoneNumberId;
        String phoneNumber;
        String fullName;
        String emailAddress;
        String yobDate;
        String pin;
        String testPhoneNumber;
        String merchantUserId;
        String merchantCheckoutIdentifier;
        String language;
        String merchantName;
        String country;
        String userName;
        String msisdn;
        String merchantCheckoutId;
        boolean pinEnabled;
        String cartId;
        String storePhoneNumber;
        String storeCountryCode;
        String lookupSource;
        String mpSessionId;
        String requestToken;
        String masterpassId;

        /**
         * Starts with every value unset.
         */
        RegistrationInfoBuilder() {
        }

        /**
         * Copies every field of an existing instance, so a caller can change a few values and
         * build a new object while the source stays unchanged. A null source gives the same empty
         * builder as the no-argument constructor.
         */
        RegistrationInfoBuilder(MexRegistrationInfo source) {
            if (source != null) {
                this.environment = source.environment;
                this.locale = source.locale;
                this.walletLocale = source.walletLocale;
                this.walletToken = source.walletToken;
                this.email = source.email;
                this.mobileCountryCode = source.mobileCountryCode;
                this.countryCode = source.countryCode;
                this.mobileNumber = source.mobileNumber;
                this.bannerDrawableResId = source.bannerDrawableResId;
                this.walletLookupData = source.walletLookupData;
                this.cardBrandName = source.cardBrandName;
                this.walletProviderLogo = source.walletProviderLogo;
                this.walletProviderUrl = source.walletProviderUrl;
                this.walletProviderName = source.walletProviderName;
                this.accountLinkageId = source.accountLinkageId;
                this.walletId = source.walletId;
                this.checkoutId = source.checkoutId;
                this.transientToken = source.transientToken;
                this.uradT = source.uradT;
                this.returnUrl = source.returnUrl;
                this.userId = source.userId;
                this.autoSignIn = source.autoSignIn;
                this.token = source.token;
                this.phoneNumberId = source.phoneNumberId;
                this.phoneNumber = source.phoneNumber;
                this.fullName = source.fullName;
                this.emailAddress = source.emailAddress;
                this.yobDate = source.yobDate;
                this.pin = source.pin;
                this.testPhoneNumber = source.testPhoneNumber;
                this.merchantUserId = source.merchantUserId;
                this.merchantCheckoutIdentifier = source.merchantCheckoutIdentifier;
                this.language = source.language;
                this.merchantName = source.merchantName;
                this.country = source.country;
                this.userName = source.userName;
                this.msisdn = source.msisdn;
                this.merchantCheckoutId = source.merchantCheckoutId;
                this.pinEnabled = source.pinEnabled;
                this.cartId = source.cartId;
                this.storePhoneNumber = source.storePhoneNumber;
                this.storeCountryCode = source.storeCountryCode;
                this.lookupSource = source.lookupSource;
                this.mpSessionId = source.mpSessionId;
                this.requestToken = source.requestToken;
                this.masterpassId = source.masterpassId;
            }
        }

        /**
         * Each call makes a new, separate instance from the builder's current values, so one
         * builder can produce several instances.
         */
        final MexRegistrationInfo build() {
            return new MexRegistrationInfo(this);
        }
    }
}
