/*
 * Holds the card display data shared by account types: mask, product name, eligibility, a base
 * image URL, a card art guid and a foreground colour. It implements Serializable, so subclasses
 * such as Account are serializable too. The full image address is not stored but rebuilt on each
 * getCardImageURL call from the base URL, the device density and the guid.
 */
package com.braletec.payments.sdk.domain;

import android.content.Context;

import com.braletec.payments.sdk.util.DeviceInfo;

import java.io.Serializable;

/**
 *
 * Domain object representing an Account associated with a users ChasePay account
 *
 */
public class BaseAccount implements Serializable {

    private String mask;
    private String productName;
    private boolean isEligible;
    private String cardImageURL;
    private String guid;
    private String cardForegroundDisplayColor;

    public BaseAccount() {
    }

    public BaseAccount(String mask, boolean isEligible, String product, String cardImageURL,
                       String cardArtGuid, String foregroundColor) {
        this.mask = mask;
        this.productName = product;
        this.isEligible = isEligible;
        this.cardImageURL = cardImageURL;
        this.guid = cardArtGuid;
        this.cardForegroundDisplayColor = foregroundColor;
    }

    public BaseAccount(String productName, boolean isEligible) {
        this.productName = productName;
        this.isEligible = isEligible;
    }

    public boolean isEligible() {
        return isEligible;
    }

    public void setIsEligible(boolean isEligible) {
        this.isEligible = isEligible;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    /**
     * Concatenates the base URL, an image name containing the density from DeviceInfo, a fixed
     * card-art path and the guid; for density D and guid G the result ends in
     * image.android-regular-D.png/ followed by the path and G.png. A null base or guid appears in
     * the result as the text null.
     */
    public String getCardImageURL(Context context) {
        return cardImageURL + "image.android-regular-" + DeviceInfo.getDeviceDensity(context) + ".png/" +
             "chasepay-mobile/card-art/" + getGuid() + ".png";
    }

    public void setCardImageURL(String cardImageURL) {
        this.cardImageURL = cardImageURL;
    }

    /**
     * Gets the partial url used to construct the cardImageURL.
     * @return partialImageURL
     */
    public String getBaseImageURL() {
        // Returns the stored base unchanged, without the density and guid parts that
        // getCardImageURL appends.
        return cardImageURL;
    }

    public String getProductName() {
        // Replaces a null, empty or case-insensitive UNKNOWN name with Unknown card and writes it
        // back to the field, so a stored unknown returns Unknown card on this and every later
        // call.
        if (productName == null || productName.isEmpty() || productName.equalsIgnoreCase("UNKNOWN")) {
            productName = "Unknown card";
        }
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCardForegroundDisplayColor() {
        return cardForegroundDisplayColor;
    }

    public void setCardForegroundDisplayColor(String cardForegroundDisplayColor) {
        this.cardForegroundDisplayColor = cardForegroundDisplayColor;
    }
}
