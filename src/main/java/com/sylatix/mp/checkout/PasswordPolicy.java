/*
 * Holds password rules (length bounds, required character classes, a repeat limit and whether
 * spaces are allowed) and carries them between Android components as a Parcelable. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them: three ints, three flag
 * bytes, an int, then a byte. Booleans travel as single bytes, 1 for true and 0 for false.
 */
package com.sylatix.mp.checkout;

import android.os.Parcel;
import android.os.Parcelable;

class PasswordPolicy implements Parcelable {

    /**
     * Creator the framework calls to rebuild single policies and arrays of them from a parcel.
     */
    public static final Creator<PasswordPolicy> CREATOR = new Creator() {
        public PasswordPolicy createFromParcel(Parcel source) {
            return new PasswordPolicy(source);
        }

        public PasswordPolicy[] newArray(int size) {
            return new PasswordPolicy[size];
        }
    };

    int minimumUppercaseCount;

    int minimumPasswordLength;

    int maximumPasswordLength;

    boolean requireLowercaseCharacters;

    boolean requireSymbols;

    boolean requireNumbers;
    int maxRepeatedCharacters;
    boolean spacesAllowed;

    PasswordPolicy() {
    }

    /**
     * The read order must match writeToParcel exactly; reading one field out of place shifts every
     * later field.
     */
    PasswordPolicy(Parcel parcel) {
        this.minimumUppercaseCount = parcel.readInt();
        this.minimumPasswordLength = parcel.readInt();
        this.maximumPasswordLength = parcel.readInt();
        this.requireLowercaseCharacters = parcel.readByte() != 0;
        this.requireSymbols = parcel.readByte() != 0;
        this.requireNumbers = parcel.readByte() != 0;
        this.maxRepeatedCharacters = parcel.readInt();
        // Any non-zero byte reads back as true.
        this.spacesAllowed = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PasswordPolicy{" +
                "require_lowercase_characters=" + requireNumbers +
                ", require_uppercase_characters=" + requireNumbers +
                ", minimum_password_length=" + minimumPasswordLength +
                ", require_numbers=" + requireNumbers +
                ", require_symbols=" + requireSymbols +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.minimumUppercaseCount);
        dest.writeInt(this.minimumPasswordLength);
        dest.writeInt(this.maximumPasswordLength);
        dest.writeByte((byte) (this.requireLowercaseCharacters ? 1 : 0));
        dest.writeByte((byte) (this.requireSymbols ? 1 : 0));
        dest.writeByte((byte) (this.requireNumbers ? 1 : 0));
        dest.writeInt(this.maxRepeatedCharacters);
        dest.writeByte((byte) (this.spacesAllowed ? 1 : 0));
    }
}
