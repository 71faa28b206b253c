/*
 * Carries the result of a wallet sign-in into PIN creation as a Parcelable: wallet and user
 * identity, merchant name, payment cards, personal details, the secure token and three flow flags.
 * All fields are final and are set either by the full constructor or by reading a Parcel. The
 * sign-in, forgot-password and checkout URLs are not stored; their getters compute them on each
 * call from WalletConfigs. The checkout identifier and language come from the current state of the
 * Analytics singleton.
 */
package com.sylatix.mp.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Carries a signed-in wallet from the passcode screen to PIN creation: wallet, user and merchant,
 * cards, personal details, the secure token and which flow started it.
 */
final class SigninCreatePinViewModel implements Parcelable {

    private final String walletId;
    private final String walletName;
    private final String logoUrl;
    private final String userId;
    private final String merchantName;
    private final List<PaymentCard> paymentCards;
    private final String cartId;
    private final String firstName;
    private final String lastName;
    private final String countryCode;
    private final String phoneNumber;
    private final String secureToken;
    /**
     * The three flags are independent, and nothing here stops more than one being true; each is
     * parcelled as a single byte.
     */
    private final boolean addCardFlow;
    private final boolean resetPinFlow;
    private final boolean checkoutFlow;

    SigninCreatePinViewModel(String walletId, String walletName, String logoUrl, String userId, String merchantName, List<PaymentCard> paymentCards,
                             String cartId, String firstName, String lastName, String countryCode,
                             String phoneNumber, String secureToken, boolean addCardFlow,
                             boolean resetPinFlow, boolean checkoutFlow) {
        this.walletId = walletId;
        this.walletName = walletName;
        this.logoUrl = logoUrl;
        this.userId = userId;
        this.merchantName = merchantName;
        this.paymentCards = paymentCards;
        this.cartId = cartId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.secureToken = secureToken;
        this.addCardFlow = addCardFlow;
        this.resetPinFlow = resetPinFlow;
        this.checkoutFlow = checkoutFlow;
    }

    /**
     * Must read in the same order writeToParcel writes. The card list is rebuilt with
     * PaymentCard.CREATOR, so PaymentCard's own write and read order must also match.
     */
    private SigninCreatePinViewModel(Parcel in) {
        walletId = in.readString();
        walletName = in.readString();
        logoUrl = in.readString();
        userId = in.readString();
        merchantName = in.readString();
        paymentCards = in.createTypedArrayList(PaymentCard.CREATOR);
        cartId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        countryCode = in.readString();
        phoneNumber = in.readString();
        secureToken = in.readString();
        // A byte of 0 reads as false and any other value as true, matching the 1 or 0 bytes
        // written below.
        addCardFlow = in.readByte() != 0;
        resetPinFlow = in.readByte() != 0;
        checkoutFlow = in.readByte() != 0;
    }

    String getWalletId() {
        return walletId;
    }

    String getUserId() {
        return userId;
    }

    String getMerchantName() {
        return merchantName;
    }

    /**
     * Returns the stored list reference itself, not a copy.
     */
    List<PaymentCard> getPaymentCards() {
        return paymentCards;
    }

    String getSecureToken() {
        return secureToken;
    }

    boolean isAddCardFlow() {
        return addCardFlow;
    }

    boolean isResetPinFlow() {
        return resetPinFlow;
    }

    boolean isCheckoutFlow() {
        return checkoutFlow;
    }

    /**
     * Computed from walletId on every call instead of being parcelled, so it follows whatever
     * WalletConfigs currently returns for that wallet.
     */
    String getSignInUrl() {
        return WalletConfigs.getWalletSignInUrl(walletId);
    }

    String getForgotPasswordUrl() {
        return WalletConfigs.getWalletUrl(walletId);
    }

    /**
     * Does not depend on the wallet, so every instance returns the same WalletConfigs value.
     */
    String getCheckoutUrl() {
        return WalletConfigs.getCheckoutWithPasswordUrl();
    }

    String getLogoUrl() {
        return logoUrl;
    }

    String getWalletName() {
        return walletName;
    }

    /**
     * Reads the process-wide Analytics state at call time and returns null when no checkout
     * request is recorded.
     */
    String getMerchantCheckoutIdentifier() {
        return Analytics.getInstance().state.checkoutRequest != null
                ? Analytics.getInstance().state.checkoutRequest.getCheckoutId() : null;
    }

    /**
     * Requires merchantConfiguration and its locale to be set in the Analytics state, since
     * neither is null-checked. Returns the locale's language code, for example "en" for an English
     * locale.
     */
    String getPreferredLanguage() {
        return Analytics.getInstance().state.merchantConfiguration.getLocale().getLanguage();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(walletId);
        dest.writeString(walletName);
        dest.writeString(logoUrl);
        dest.writeString(userId);
        dest.writeString(merchantName);
        // writeTypedList records the list size, or a null marker, before the items;
        // createTypedArrayList in the Parcel constructor reads that back.
        dest.writeTypedList(paymentCards);
        dest.writeString(cartId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(countryCode);
        dest.writeString(phoneNumber);
        dest.writeString(secureToken);
        dest.writeByte((byte) (addCardFlow ? 1 : 0));
        dest.writeByte((byte) (resetPinFlow ? 1 : 0));
        dest.writeByte((byte) (checkoutFlow ? 1 : 0));
    }

    /**
     * Framework entry point for unparcelling; it must be named CREATOR and be public static final.
     */
    public static final Creator<SigninCreatePinViewModel> CREATOR = new Creator<SigninCreatePinViewModel>() {
        @Override
        public SigninCreatePinViewModel createFromParcel(Parcel in) {
            return new SigninCreatePinViewModel(in);
        }

        @Override
        public SigninCreatePinViewModel[] newArray(int size) {
            return new SigninCreatePinViewModel[size];
        }
    };
}
