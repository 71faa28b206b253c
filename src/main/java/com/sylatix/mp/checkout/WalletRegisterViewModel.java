package com.sylatix.mp.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;

/**
 * Parcelable carrier for wallet registration data. The five byte-array fields are stored raw and
 * handed out as UTF-8 strings by their getters.
 */
class WalletRegisterViewModel implements Parcelable {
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
    private byte[] encryptedPan;
    private byte[] cardData;
    private byte[] nonce;
    private byte[] signatureBytes;
    private byte[] keyBytes;

    /**
     * Parcel has no field names, so the read order here must match writeToParcel exactly. Moving
     * one read misaligns every value after it.
     */
    protected WalletRegisterViewModel(Parcel in) {
        merchantId = in.readString();
        merchantName = in.readString();
        merchantUrl = in.readString();
        orderId = in.readString();
        currency = in.readString();
        description = in.readString();
        // createByteArray pairs with writeByteArray, so an array written as null comes back as
        // null.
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
        // Booleans travel as one byte each, and any nonzero byte reads as true.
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
    }

    /**
     * Arrays are assigned, not copied, so the model and the builder share the same array
     * instances.
     */
    private WalletRegisterViewModel(ViewModelBuilder viewModelBuilder) {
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
     * Every Java platform supports UTF-8, so the catch branch does not run in practice. A null
     * cardData makes the String constructor throw NullPointerException rather than return null.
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
     * Same decoding and null behaviour as getCardData.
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
     * Same decoding and null behaviour as getCardData.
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
     * Same decoding and null behaviour as getCardData.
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
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same decoding and null behaviour as getCardData.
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
     * The write order is the read order of the Parcel constructor. Change both together or every
     * later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantId);
        dest.writeString(merchantName);
        dest.writeString(merchantUrl);
        dest.writeString(orderId);
        dest.writeString(currency);
        dest.writeString(description);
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
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances. The raw Creator type is why
     * these methods return Object.
     */
    public static final Creator<WalletRegisterViewModel> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel source) {
            return new WalletRegisterViewModel(source);
        }

        @Override
        public final Object[] newArray(int size) {
            return new WalletRegisterViewModel[size];
        }
    };

    /**
     * Mutable builder: set fields directly, then call build. Anything left unset stays null or
     * false.
     */
    static final class ViewModelBuilder {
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

        ViewModelBuilder() {
        }

        /**
         * Seeds a builder from an existing model so a changed copy can be built. Byte arrays are
         * shared, not copied.
         */
        ViewModelBuilder(WalletRegisterViewModel viewModel) {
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
            checkoutUrl = viewModel.checkoutUrl;
            signature = viewModel.signature;
            isSelectedCard = viewModel.isSelectedCard;
        }

        /**
         * Performs no validation; the fields are taken as they stand.
         */
        final WalletRegisterViewModel build() {
            return new WalletRegisterViewModel(this);
        }
    }
}
