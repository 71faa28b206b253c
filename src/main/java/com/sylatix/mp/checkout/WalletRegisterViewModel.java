/*
 * Carries wallet registration and checkout data (personal details, card input, merchant and
 * session values, flow flags) between Android components by writing every field to a Parcel and
 * reading it back in the same order. New instances come from ViewModelBuilder, which starts either
 * empty or seeded from an existing model, so a caller can change a few fields and build a changed
 * copy. Card, password and crypto values are held as byte arrays and become Strings only through
 * the getters.
 */
package com.sylatix.mp.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;

/**
 * Implements Parcelable, so Android rebuilds instances through the static CREATOR field;
 * writeToParcel and the Parcel constructor must always stay in step.
 */
class WalletRegisterViewModel implements Parcelable {
    /**
     * Package-visible and non-final, so code in this package may change these after building, and
     * writeToParcel carries whatever they hold at that moment.
     */
    String firstName;
    String lastName;
    String nationalId;
    String countryPhoneCode;
    String phoneNumber;
    String countryCode;
    /**
     * Card and password input kept as raw bytes; getCardNumber, getPassword, getExpiryMonth and
     * getExpiryYear decode them, while cvc has no getter in this class.
     */
    byte[] password;
    byte[] cardNumber;
    byte[] expiryMonth;
    byte[] expiryYear;
    byte[] cvc;
    String postalCode;
    String checkoutId;
    String channelId;
    String merchantUserId;
    String merchantCheckoutId;
    /**
     * Each boolean travels through the Parcel as a single byte, 1 for true and 0 for false.
     */
    boolean pinEnabled;
    boolean lookupPinEnabled;
    boolean termsAccepted;
    boolean privacyPolicyAccepted;
    boolean rememberCard;
    boolean expressCheckoutEnabled;
    String cartId;
    boolean paymentMethodFlow;
    String walletId;
    String nationalIdNumber;
    String cardType;
    String cardId;
    String securityCode;
    String cardVerificationStatus;
    String preferredLanguage;
    String merchantAppInstanceId;
    /**
     * Final fields are set exactly once, by whichever constructor runs, and cannot change on an
     * instance; to alter one, seed a ViewModelBuilder from this model and build a new model.
     */
    private final String transactionId;
    private final String walletAddress;
    private final String profileName;
    private final String deviceId;
    private final String accountId;

    private final String sdkVersion;
    private final boolean isExpress;
    private final boolean isTestMode;
    final boolean isPaymentMethodFlow;
    final String merchantId;
    final String orderId;
    final String currency;
    final String callbackUrl;
    final String sessionToken;
    final String checkoutUrl;
    final String merchantName;
    final String walletName;
    private final boolean isSecure;
    final String locale;
    final String description;
    final String merchantUrl;
    final String email;
    final String phone;
    final String signature;
    final boolean isSelectedCard;
    /**
     * Byte payloads exposed only as UTF-8 Strings, through getEncryptedPan, getCardData, getNonce,
     * getSignatureBytes and getKey.
     */
    private byte[] encryptedPan;
    private byte[] cardData;
    private byte[] nonce;
    private byte[] signatureBytes;
    private byte[] keyBytes;

    /**
     * Used by CREATOR. A Parcel stores no field names, so reads must follow exactly the order
     * writeToParcel writes. Swapping two reads, or adding a write without its matching read,
     * shifts every later value onto the wrong field.
     */
    protected WalletRegisterViewModel(Parcel in) {
        merchantId = in.readString();
        merchantName = in.readString();
        merchantUrl = in.readString();
        orderId = in.readString();
        currency = in.readString();
        description = in.readString();
        // A byte array written as null comes back as null from createByteArray, so the getters may
        // see null here.
        cardData = in.createByteArray();
        encryptedPan = in.createByteArray();
        nonce = in.createByteArray();
        signatureBytes = in.createByteArray();
        keyBytes = in.createByteArray();
        callbackUrl = in.readString();
        sessionToken = in.readString();
        transactionId = in.readString();
        checkoutUrl = in.readString();
        walletName = in.readString();
        locale = in.readString();
        // Any non-zero byte reads as true: a written 1 gives true and a written 0 gives false.
        isExpress = in.readByte() != 0;
        isTestMode = in.readByte() != 0;
        isSecure = in.readByte() != 0;
        isPaymentMethodFlow = in.readByte() != 0;
        email = in.readString();
        phone = in.readString();
        walletAddress = in.readString();
        profileName = in.readString();
        accountId = in.readString();
        deviceId = in.readString();
        sdkVersion = in.readString();
        signature = in.readString();
        isSelectedCard = in.readByte() != 0;
        // The remaining reads fill the mutable form fields and must match the second half of
        // writeToParcel, which starts at firstName.
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.nationalId = in.readString();
        this.countryPhoneCode = in.readString();
        this.phoneNumber = in.readString();
        this.countryCode = in.readString();
        this.password = in.createByteArray();
        this.cardNumber = in.createByteArray();
        this.expiryMonth = in.createByteArray();
        this.expiryYear = in.createByteArray();
        this.cvc = in.createByteArray();
        this.postalCode = in.readString();
        this.checkoutId = in.readString();
        this.channelId = in.readString();
        this.merchantUserId = in.readString();
        this.merchantCheckoutId = in.readString();
        this.pinEnabled = in.readByte() != 0;
        this.lookupPinEnabled = in.readByte() != 0;
        this.termsAccepted = in.readByte() != 0;
        this.privacyPolicyAccepted = in.readByte() != 0;
        this.rememberCard = in.readByte() != 0;
        this.expressCheckoutEnabled = in.readByte() != 0;
        this.cartId = in.readString();
        this.paymentMethodFlow = in.readByte() != 0;
        this.walletId = in.readString();
        this.nationalIdNumber = in.readString();
        this.cardType = in.readString();
        this.cardId = in.readString();
        this.securityCode = in.readString();
        this.cardVerificationStatus = in.readString();
        this.preferredLanguage = in.readString();
        this.merchantAppInstanceId = in.readString();
    }

    /**
     * Reached only through ViewModelBuilder.build(). Every builder field is copied by reference,
     * so byte arrays are shared with the builder rather than duplicated; changing an array's
     * contents through the builder later also changes this model.
     */
    private WalletRegisterViewModel(ViewModelBuilder viewModelBuilder) {
        this.firstName = viewModelBuilder.firstName;
        this.lastName = viewModelBuilder.lastName;
        this.nationalId = viewModelBuilder.nationalId;
        this.countryPhoneCode = viewModelBuilder.countryPhoneCode;
        this.phoneNumber = viewModelBuilder.phoneNumber;
        this.countryCode = viewModelBuilder.countryCode;
        this.password = viewModelBuilder.password;
        this.cardNumber = viewModelBuilder.cardNumber;
        this.expiryMonth = viewModelBuilder.expiryMonth;
        this.expiryYear = viewModelBuilder.expiryYear;
        this.cvc = viewModelBuilder.cvc;
        this.postalCode = viewModelBuilder.postalCode;
        this.checkoutId = viewModelBuilder.checkoutId;
        this.channelId = viewModelBuilder.channelId;
        this.merchantUserId = viewModelBuilder.merchantUserId;
        this.merchantCheckoutId = viewModelBuilder.merchantCheckoutId;
        this.pinEnabled = viewModelBuilder.pinEnabled;
        this.lookupPinEnabled = viewModelBuilder.lookupPinEnabled;
        this.termsAccepted = viewModelBuilder.termsAccepted;
        this.privacyPolicyAccepted = viewModelBuilder.privacyPolicyAccepted;
        this.rememberCard = viewModelBuilder.rememberCard;
        this.expressCheckoutEnabled = viewModelBuilder.expressCheckoutEnabled;
        this.cartId = viewModelBuilder.cartId;
        this.paymentMethodFlow = viewModelBuilder.paymentMethodFlow;
        this.walletId = viewModelBuilder.walletId;
        this.nationalIdNumber = viewModelBuilder.nationalIdNumber;
        this.cardType = viewModelBuilder.cardType;
        this.cardId = viewModelBuilder.cardId;
        this.securityCode = viewModelBuilder.securityCode;
        this.cardVerificationStatus = viewModelBuilder.cardVerificationStatus;
        this.preferredLanguage = viewModelBuilder.preferredLanguage;
        this.merchantAppInstanceId = viewModelBuilder.merchantAppInstanceId;
        encryptedPan = viewModelBuilder.encryptedPan;
        merchantId = viewModelBuilder.merchantId;
        merchantName = viewModelBuilder.merchantName;
        merchantUrl = viewModelBuilder.merchantUrl;
        isSecure = viewModelBuilder.isSecure;
        orderId = viewModelBuilder.orderId;
        currency = viewModelBuilder.currency;
        description = viewModelBuilder.description;
        profileName = viewModelBuilder.profileName;
        cardData = viewModelBuilder.cardData;
        nonce = viewModelBuilder.nonce;
        signatureBytes = viewModelBuilder.signatureBytes;
        keyBytes = viewModelBuilder.keyBytes;
        callbackUrl = viewModelBuilder.callbackUrl;
        sessionToken = viewModelBuilder.sessionToken;
        transactionId = viewModelBuilder.transactionId;
        checkoutUrl = viewModelBuilder.checkoutUrl;
        walletName = viewModelBuilder.walletName;
        locale = viewModelBuilder.locale;
        isExpress = viewModelBuilder.isExpress;
        isTestMode = viewModelBuilder.isTestMode;
        isPaymentMethodFlow = viewModelBuilder.isPaymentMethodFlow;
        email = viewModelBuilder.email;
        phone = viewModelBuilder.phone;
        walletAddress = viewModelBuilder.walletAddress;
        accountId = viewModelBuilder.accountId;
        sdkVersion = viewModelBuilder.sdkVersion;
        deviceId = viewModelBuilder.deviceId;
        signature = viewModelBuilder.signature;
        isSelectedCard = viewModelBuilder.isSelectedCard;
    }

    /**
     * Decodes cardData as UTF-8, so the UTF-8 bytes of "abc" return "abc". Every Java platform
     * must support UTF-8, so the catch exists only because this String constructor declares a
     * checked exception, and the null return is not reached in practice.
     */
    final String getCardData() {
        try {
            return new String(cardData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same UTF-8 decoding as getCardData, applied to encryptedPan.
     */
    final String getEncryptedPan() {
        try {
            return new String(encryptedPan, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same UTF-8 decoding as getCardData, applied to nonce.
     */
    final String getNonce() {
        try {
            return new String(nonce, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same UTF-8 decoding as getCardData, applied to signatureBytes.
     */
    final String getSignatureBytes() {
        try {
            return new String(signatureBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 because no written value needs special handling such as a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same UTF-8 decoding as getCardData, applied to keyBytes.
     */
    final String getKey() {
        try {
            return new String(keyBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the final and crypto fields first, then the mutable form fields from firstName on.
     * This order is the layout the Parcel constructor reads, so any change here needs the same
     * change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantId);
        dest.writeString(merchantName);
        dest.writeString(merchantUrl);
        dest.writeString(orderId);
        dest.writeString(currency);
        dest.writeString(description);
        // Each array is written together with its length, so the reader gets back the same bytes,
        // or null for a null array.
        dest.writeByteArray(cardData);
        dest.writeByteArray(encryptedPan);
        dest.writeByteArray(nonce);
        dest.writeByteArray(signatureBytes);
        dest.writeByteArray(keyBytes);
        dest.writeString(callbackUrl);
        dest.writeString(sessionToken);
        dest.writeString(transactionId);
        dest.writeString(checkoutUrl);
        dest.writeString(walletName);
        dest.writeString(locale);
        // Example: isExpress true is written as byte 1 and read back as true by the != 0 check in
        // the Parcel constructor.
        dest.writeByte((byte) (isExpress ? 1 : 0));
        dest.writeByte((byte) (isTestMode ? 1 : 0));
        dest.writeByte((byte) (isSecure ? 1 : 0));
        dest.writeByte((byte) (isPaymentMethodFlow ? 1 : 0));
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(walletAddress);
        dest.writeString(profileName);
        dest.writeString(accountId);
        dest.writeString(deviceId);
        dest.writeString(sdkVersion);
        dest.writeString(signature);
        dest.writeByte((byte) (isSelectedCard ? 1 : 0));
        // Start of the mutable form fields, matching the firstName read in the Parcel constructor.
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(nationalId);
        dest.writeString(countryPhoneCode);
        dest.writeString(phoneNumber);
        dest.writeString(countryCode);
        dest.writeByteArray(password);
        dest.writeByteArray(cardNumber);
        dest.writeByteArray(expiryMonth);
        dest.writeByteArray(expiryYear);
        dest.writeByteArray(cvc);
        dest.writeString(postalCode);
        dest.writeString(checkoutId);
        dest.writeString(channelId);
        dest.writeString(merchantUserId);
        dest.writeString(merchantCheckoutId);
        dest.writeByte((byte) (pinEnabled ? 1 : 0));
        dest.writeByte((byte) (lookupPinEnabled ? 1 : 0));
        dest.writeByte((byte) (termsAccepted ? 1 : 0));
        dest.writeByte((byte) (privacyPolicyAccepted ? 1 : 0));
        dest.writeByte((byte) (rememberCard ? 1 : 0));
        dest.writeByte((byte) (expressCheckoutEnabled ? 1 : 0));
        dest.writeString(cartId);
        dest.writeByte((byte) (paymentMethodFlow ? 1 : 0));
        dest.writeString(walletId);
        dest.writeString(nationalIdNumber);
        dest.writeString(cardType);
        dest.writeString(cardId);
        dest.writeString(securityCode);
        dest.writeString(cardVerificationStatus);
        dest.writeString(preferredLanguage);
        dest.writeString(merchantAppInstanceId);
    }

    /**
     * Android finds this static field by the name CREATOR when unparceling; createFromParcel
     * passes the Parcel to the protected constructor.
     */
    public static final Creator<WalletRegisterViewModel> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel source) {
            return new WalletRegisterViewModel(source);
        }

        @Override
        public final Object[] newArray(int size) {
            // Returns a typed array of the given size with every slot null, for Parcel code that
            // reads arrays of this type.
            return new WalletRegisterViewModel[size];
        }
    };

    /**
     * Mutable staging object with one field for each model field; callers set fields directly,
     * then call build(). Fields left unset keep Java defaults, null for references and false for
     * booleans, and the built model carries those defaults.
     */
    static final class ViewModelBuilder {
        String firstName;
        String lastName;
        String nationalId;
        String countryPhoneCode;
        String phoneNumber;
        String countryCode;
        byte[] password;
        byte[] cardNumber;
        byte[] expiryMonth;
        byte[] expiryYear;
        byte[] cvc;
        String postalCode;
        String checkoutId;
        String channelId;
        String merchantUserId;
        String merchantCheckoutId;
        boolean pinEnabled;
        boolean lookupPinEnabled;
        boolean termsAccepted;
        boolean privacyPolicyAccepted;
        boolean rememberCard;
        boolean expressCheckoutEnabled;
        String cartId;
        boolean paymentMethodFlow;
        String walletId;
        String nationalIdNumber;
        String cardType;
        String cardId;
        String securityCode;
        String cardVerificationStatus;
        String preferredLanguage;
        String merchantAppInstanceId;
        byte[] encryptedPan;
        byte[] cardData;
        byte[] nonce;
        byte[] signatureBytes;
        byte[] keyBytes;
        String merchantId;
        String merchantName;
        String merchantUrl;
        String orderId;
        String currency;
        String description;
        boolean isSecure;
        String callbackUrl;
        String sessionToken;
        String transactionId;
        String checkoutUrl;
        String walletName;
        String locale;
        boolean isExpress;
        boolean isTestMode;
        boolean isPaymentMethodFlow;
        String email;
        String phone;
        String walletAddress;
        String profileName;
        String accountId;
        String deviceId;
        String sdkVersion;
        String signature;
        boolean isSelectedCard;

        /**
         * Starts with every field at its default, for building a model from scratch.
         */
        ViewModelBuilder() {
        }

        /**
         * Copies every field of an existing model, private finals included, since a nested class
         * may read its outer class's private members. A caller can then change a few fields and
         * build a new model; byte arrays are copied by reference, so old and new models share
         * them.
         */
        ViewModelBuilder(WalletRegisterViewModel viewModel) {
            this.firstName = viewModel.firstName;
            this.lastName = viewModel.lastName;
            this.nationalId = viewModel.nationalId;
            this.countryPhoneCode = viewModel.countryPhoneCode;
            this.phoneNumber = viewModel.phoneNumber;
            this.countryCode = viewModel.countryCode;
            this.password = viewModel.password;
            this.cardNumber = viewModel.cardNumber;
            this.expiryMonth = viewModel.expiryMonth;
            this.expiryYear = viewModel.expiryYear;
            this.cvc = viewModel.cvc;
            this.postalCode = viewModel.postalCode;
            this.checkoutId = viewModel.checkoutId;
            this.channelId = viewModel.channelId;
            this.merchantUserId = viewModel.merchantUserId;
            this.merchantCheckoutId = viewModel.merchantCheckoutId;
            this.pinEnabled = viewModel.pinEnabled;
            this.lookupPinEnabled = viewModel.lookupPinEnabled;
            this.termsAccepted = viewModel.termsAccepted;
            this.privacyPolicyAccepted = viewModel.privacyPolicyAccepted;
            this.rememberCard = viewModel.rememberCard;
            this.expressCheckoutEnabled = viewModel.expressCheckoutEnabled;
            this.cartId = viewModel.cartId;
            this.paymentMethodFlow = viewModel.paymentMethodFlow;
            this.walletId = viewModel.walletId;
            this.nationalIdNumber = viewModel.nationalIdNumber;
            this.cardType = viewModel.cardType;
            this.cardId = viewModel.cardId;
            this.securityCode = viewModel.securityCode;
            this.cardVerificationStatus = viewModel.cardVerificationStatus;
            this.preferredLanguage = viewModel.preferredLanguage;
            this.merchantAppInstanceId = viewModel.merchantAppInstanceId;
            encryptedPan = viewModel.encryptedPan;
            sessionToken = viewModel.sessionToken;
            isSecure = viewModel.isSecure;
            orderId = viewModel.orderId;
            description = viewModel.description;
            nonce = viewModel.nonce;
            signatureBytes = viewModel.signatureBytes;
            merchantId = viewModel.merchantId;
            isPaymentMethodFlow = viewModel.isPaymentMethodFlow;
            merchantName = viewModel.merchantName;
            merchantUrl = viewModel.merchantUrl;
            transactionId = viewModel.transactionId;
            walletName = viewModel.walletName;
            phone = viewModel.phone;
            email = viewModel.email;
            profileName = viewModel.profileName;
            cardData = viewModel.cardData;
            currency = viewModel.currency;
            callbackUrl = viewModel.callbackUrl;
            locale = viewModel.locale;
            isTestMode = viewModel.isTestMode;
            keyBytes = viewModel.keyBytes;
            isExpress = viewModel.isExpress;
            walletAddress = viewModel.walletAddress;
            accountId = viewModel.accountId;
            deviceId = viewModel.deviceId;
            sdkVersion = viewModel.sdkVersion;
            checkoutUrl = viewModel.checkoutUrl;
            signature = viewModel.signature;
            isSelectedCard = viewModel.isSelectedCard;
        }

        /**
         * Each call makes a new model from the builder's current values, so one builder can
         * produce several models.
         */
        final WalletRegisterViewModel build() {
            return new WalletRegisterViewModel(this);
        }
    }

    /**
     * Decodes with the platform default charset, unlike the explicit UTF-8 of the crypto getters,
     * and returns null when no bytes were set.
     */
    String getCardNumber() {
        return cardNumber == null ? null : new String(cardNumber);
    }

    /**
     * Same null-safe default-charset decoding, applied to password.
     */
    String getPassword() {
        return password == null ? null : new String(password);
    }

    /**
     * Same null-safe default-charset decoding, applied to expiryMonth.
     */
    String getExpiryMonth() {
        return expiryMonth == null ? null : new String(expiryMonth);
    }

    /**
     * Same null-safe default-charset decoding, applied to expiryYear.
     */
    String getExpiryYear() {
        return expiryYear == null ? null : new String(expiryYear);
    }

    /**
     * Returns the securityCode String as stored; it is separate from the cvc byte array.
     */
    String getSecurityCode() {
        return securityCode;
    }
}
