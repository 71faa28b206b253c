/*
 * Loyalty card model filled from JSON through the Gson keys, moved between Android components by
 * Parcel or Java serialization, and sorted or compared by its main display text. The constructors
 * set only the identity and bar-code fields, so display texts, images, username and balance come
 * from JSON, the setters or a parcel. writeToParcel and the Parcel constructor must keep the same
 * field order. getIsActive treats a missing active flag as active.
 */
package com.p97.opensourcesdk.bussinessobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("FieldCanBeLocal")
public class LoyaltyCard implements Comparable<LoyaltyCard>, Serializable, Parcelable {

    public static final String LOYALTYCARD_TYPE_HONEY_MONEY = "Honey Money";
    public static final String LOYALTYCARD_TYPE_KICKBACK = "KickBack";
    public static final String LOYALTYCARD_TYPE_ALL_TOWN = "All Town";

    @SerializedName("username")
    private String username;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("backgroundUrl")
    private String imgBackground;
    @SerializedName("loyaltyCardId")
    private String loyaltyCardId;
    @SerializedName("mainDisplayText")
    private String mainDisplayText;
    @SerializedName("secondaryDisplayText")
    private String secondaryDisplayText;
    @SerializedName("loyaltyProgramName")
    private String loyaltyProgramName;
    @SerializedName("loyaltyProgramType")
    private String loyaltyProgramType;
    @SerializedName("barCode")
    private String barCode;
    @SerializedName("barCodeType")
    private String barCodeType;
    @SerializedName("isActive")
    private Boolean isActive;
    /**
     * No SerializedName here, so Gson maps balance from a key with the field's own name; otherwise
     * it is set through setBalance or read from a parcel.
     */
    private Long balance;

    /**
     * Leaves isActive null, which getIsActive reports as true.
     */
    public LoyaltyCard(String loyaltyCardId,
                       String loyaltyProgramName,
                       String loyaltyProgramType,
                       String barCode,
                       String barCodeType) {
        this.loyaltyCardId = loyaltyCardId;
        this.loyaltyProgramName = loyaltyProgramName;
        this.loyaltyProgramType = loyaltyProgramType;
        this.barCode = barCode;
        this.barCodeType = barCodeType;
    }

    public LoyaltyCard(String loyaltyCardId,
                       String loyaltyProgramName,
                       String loyaltyProgramType,
                       String barCode,
                       String barCodeType,
                       Boolean isActive) {
        this.loyaltyCardId = loyaltyCardId;
        this.loyaltyProgramName = loyaltyProgramName;
        this.loyaltyProgramType = loyaltyProgramType;
        this.barCode = barCode;
        this.barCodeType = barCodeType;
        this.isActive = isActive;
    }

    public LoyaltyCard() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: nine strings, the active flag as text, then
     * username, then balance.
     */
    protected LoyaltyCard(Parcel in) {
        imageUrl            = in.readString();
        imgBackground       = in.readString();
        loyaltyCardId       = in.readString();
        mainDisplayText     = in.readString();
        secondaryDisplayText= in.readString();
        loyaltyProgramName  = in.readString();
        loyaltyProgramType  = in.readString();
        barCode             = in.readString();
        barCodeType         = in.readString();

        // A null isActive is written as "null" and comes back as null, keeping getIsActive's null
        // default of true. Username and balance are parcelled last.
        String active = in.readString();
        isActive = "null".equals(active) ? null : Boolean.valueOf(active);
        username = in.readString();
        // readValue gives back the boxed Long that writeValue stored, or null when balance was
        // null, so a missing balance survives the round trip.
        balance = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<LoyaltyCard> CREATOR = new Creator<LoyaltyCard>() {
        @Override
        public LoyaltyCard createFromParcel(Parcel in) {
            return new LoyaltyCard(in);
        }

        @Override
        public LoyaltyCard[] newArray(int size) {
            return new LoyaltyCard[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(imageUrl);
        parcel.writeString(imgBackground);
        parcel.writeString(loyaltyCardId);
        parcel.writeString(mainDisplayText);
        parcel.writeString(secondaryDisplayText);
        parcel.writeString(loyaltyProgramName);
        parcel.writeString(loyaltyProgramType);
        parcel.writeString(barCode);
        parcel.writeString(barCodeType);

        // String concatenation turns the Boolean into "true", "false" or "null", so all three
        // states fit in one string slot.
        parcel.writeString(isActive + "");
        parcel.writeString(username);
        parcel.writeValue(balance);
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public String getImgBackground() {
        return imgBackground;
    }

    public String getLoyaltyCardId() {
        return loyaltyCardId;
    }

    public String getMainDisplayText() {
        return mainDisplayText;
    }

    public String getSecondaryDisplayText() {
        return secondaryDisplayText;
    }

    public String getLoyaltyProgramName() {
        return loyaltyProgramName;
    }

    public String getLoyaltyProgramType() {
        return loyaltyProgramType;
    }

    public String getBarCode() {
        return barCode;
    }

    public String getBarCodeType() {
        return barCodeType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Long getBalance() {
        return balance;
    }

    /**
     * Null counts as active: a card whose JSON lacks isActive, or one built with the five-argument
     * constructor, returns true.
     */
    public boolean getIsActive() {
        if (isActive == null)
            return true;
        else
            return isActive.booleanValue();
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    /**
     * Orders by main display text, descending.
     *
     * @param lcToCompare loyalty card to be compare
     * @return integer
     */
    @Override
    public int compareTo(LoyaltyCard lcToCompare) {
        // Comparing the other text against this one gives the descending order: with mine "Alpha"
        // and other "Beta", "Beta".compareTo("Alpha") is positive, so this card sorts after.
        String other = lcToCompare.getMainDisplayText();
        String mine = getMainDisplayText();
        // When only one text is null, the card with text sorts first and the null one last; two
        // null texts compare as 0.
        if (other == null || mine == null)
            return other == mine ? 0 : (other == null ? -1 : 1);
        return other.compareTo(mine);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means an instance of a subclass never equals a plain LoyaltyCard.
        if (o == null || getClass() != o.getClass()) return false;

        LoyaltyCard that = (LoyaltyCard) o;

        // Only mainDisplayText decides equality, so two cards with different ids but the same main
        // text are equal and collapse to one entry in a set.
        return mainDisplayText != null ? mainDisplayText.equals(that.mainDisplayText) : that.mainDisplayText == null;

    }

    @Override
    public int hashCode() {
        // Kept in step with equals: a null text hashes to 0, matching the rule that two null texts
        // are equal.
        return mainDisplayText != null ? mainDisplayText.hashCode() : 0;
    }
}
