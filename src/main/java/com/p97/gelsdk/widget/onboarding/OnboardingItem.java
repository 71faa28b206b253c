/*
 * Immutable page data that travels through a Bundle as a Parcelable. writeToParcel writes the
 * title, then the description, then imageRes; the Parcel constructor reads them back in that same
 * order, and CREATOR connects the two for the framework.
 */
package com.p97.gelsdk.widget.onboarding;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One onboarding page: a title, a description and a picture.
 */
public class OnboardingItem implements Parcelable {

    private final String title;
    private final String description;
    private final int imageRes;

    public OnboardingItem(String title, String description, int imageRes) {
        this.title = title;
        this.description = description;
        this.imageRes = imageRes;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field must be added
     * to both methods in step.
     */
    protected OnboardingItem(Parcel in) {
        title = in.readString();
        description = in.readString();
        imageRes = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(imageRes);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are needed.
        return 0;
    }

    public static final Creator<OnboardingItem> CREATOR = new Creator<OnboardingItem>() {
        @Override
        public OnboardingItem createFromParcel(Parcel in) {
            return new OnboardingItem(in);
        }

        @Override
        public OnboardingItem[] newArray(int size) {
            return new OnboardingItem[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImageRes() {
        return imageRes;
    }
}
