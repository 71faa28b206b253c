package com.p97.gelsdk.widget.interstitial;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an interstitial shows: an image (a drawable resource or a URL), a title, a description, and
 * up to two call-to-action buttons, each with its link type, text and URL. cardDisplayType names the
 * kind of card (for example "popup" or an offer's display type) and is kept as given.
 */
public class AdsParams implements Parcelable {

    private int imageRes;
    private String imageUrl;
    private String title;
    private String description;
    private String cardDisplayType;
    private String linkType;
    private String linkType2;
    private String ctaText;
    private String ctaText2;
    private String url;
    private String url2;
    private boolean closeButtonVisible;

    /**
     * An interstitial built by the app around one of its drawables; it always has a close button.
     */
    public AdsParams(int imageRes, String title, String description, String cardDisplayType,
                     String linkType, String linkType2, String ctaText, String ctaText2,
                     String url, String url2) {
        this(null, title, description, cardDisplayType, linkType, linkType2, ctaText, ctaText2, url, url2, true);
        this.imageRes = imageRes;
    }

    /**
     * An interstitial whose image is loaded from imageUrl (an offer from the server).
     */
    public AdsParams(String imageUrl, String title, String description, String cardDisplayType,
                     String linkType, String linkType2, String ctaText, String ctaText2,
                     String url, String url2, boolean closeButtonVisible) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.cardDisplayType = cardDisplayType;
        this.linkType = linkType;
        this.linkType2 = linkType2;
        this.ctaText = ctaText;
        this.ctaText2 = ctaText2;
        this.url = url;
        this.url2 = url2;
        this.closeButtonVisible = closeButtonVisible;
    }

    protected AdsParams(Parcel in) {
        imageRes = in.readInt();
        imageUrl = in.readString();
        title = in.readString();
        description = in.readString();
        cardDisplayType = in.readString();
        linkType = in.readString();
        linkType2 = in.readString();
        ctaText = in.readString();
        ctaText2 = in.readString();
        url = in.readString();
        url2 = in.readString();
        closeButtonVisible = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageRes);
        dest.writeString(imageUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(cardDisplayType);
        dest.writeString(linkType);
        dest.writeString(linkType2);
        dest.writeString(ctaText);
        dest.writeString(ctaText2);
        dest.writeString(url);
        dest.writeString(url2);
        dest.writeByte((byte) (closeButtonVisible ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdsParams> CREATOR = new Creator<AdsParams>() {
        @Override
        public AdsParams createFromParcel(Parcel in) {
            return new AdsParams(in);
        }

        @Override
        public AdsParams[] newArray(int size) {
            return new AdsParams[size];
        }
    };

    public int getImageRes() {
        return imageRes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkType2() {
        return linkType2;
    }

    public String getCtaText() {
        return ctaText;
    }

    public String getCtaText2() {
        return ctaText2;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }

    public boolean isCloseButtonVisible() {
        return closeButtonVisible;
    }
}
