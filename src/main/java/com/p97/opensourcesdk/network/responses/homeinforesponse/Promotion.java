/*
 * Describes one promotional home item with text, an image, an image placement and a list of links,
 * and maps that placement to a list view type. It reports position 6 by default. The nested Link
 * class and the enums are parcelled along with it. The enums travel as Serializable values and the
 * link list goes through writeList, so the Parcel constructor and writeToParcel must keep the same
 * order.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.opensourcesdk.network.responses.HomeInfoResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Promotion extends HomeInfoResponse.BaseHomeItem implements Serializable, Parcelable {

    public String promoId;
    public String tenantId;
    public String title;
    public String subtitle;
    public String description;
    public String imageUrl;
    /**
     * Defaults to 6, the same as getDefaultPosition, and is the first value restored from a
     * Parcel.
     */
    public int position = 6;
    /**
     * Parcelled as a plain int, so the -1 default survives a round trip.
     */
    public int imageid = -1;
    public PromoImagePosition imagePos;
    /**
     * Starts as an empty list rather than null; the initial capacity of 5 does not limit its size.
     */
    public List<Link> links = new ArrayList<>(5);

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public int getDefaultPosition() {
        return 6;
    }

    @Override
    public int getItemViewType() {
        // A null placement gives view type 0, the same as bottom, so a promotion without imagePos
        // lays out like one with its image at the bottom.
        if (imagePos == null) {
            return 0;
        }
        switch (imagePos) {
            case left:
                return 1;
            case right:
                return 2;
            case top:
                return 3;
            // default falls through to bottom, so any constant without its own case also yields 0.
            default:
            case bottom:
                return 0;
        }
    }

    public boolean hasDescription() {
        // False for null and for an empty string; a string of only spaces still counts as a
        // description.
        return this.description != null && !description.isEmpty();
    }


    /**
     * Model of a single link
     */

    public static class Link implements Parcelable {
        /**
         * The fields are public and also reachable through getters and setters; linkText stays
         * null when the one- or two-argument constructor is used.
         */
        public String linkText;
        public PromoLinkType linkType;
        public String url;


        public Link(PromoLinkType linkType) {
            this.linkType = linkType;
        }

        public Link(PromoLinkType linkType, String url) {
            this.linkType = linkType;
            this.url = url;
        }

        public String getLinkText() {
            return linkText;
        }

        public void setLinkText(String linkText) {
            this.linkText = linkText;
        }

        public PromoLinkType getLinkType() {
            return linkType;
        }

        public void setLinkType(PromoLinkType linkType) {
            this.linkType = linkType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Link(String linkText, PromoLinkType linkType, String url) {
            this.linkText = linkText;
            this.linkType = linkType;
            this.url = url;
        }

        protected Link(Parcel in) {
            linkText = in.readString();
            // linkType goes through readSerializable, so a null type written by writeSerializable
            // reads back as null.
            linkType = (PromoLinkType) in.readSerializable();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(linkText);
            dest.writeSerializable(linkType);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Link> CREATOR = new Creator<Link>() {
            @Override
            public Link createFromParcel(Parcel in) {
                return new Link(in);
            }

            @Override
            public Link[] newArray(int size) {
                return new Link[size];
            }
        };


    }

    /**
     * Link types for promotions, a separate enum from V4Offer.PromoLinkType: offers and qsr exist
     * only here, and kouponMedia and clip only there.
     */
    public static enum PromoLinkType {
        web, wallet, offers, qsr, bimEnrollment, none;
    }

    public static enum PromoImagePosition {
        left, top, right, bottom;
    }


    protected Promotion(Parcel in) {
        position = in.readInt();
        promoId = in.readString();
        tenantId = in.readString();
        title = in.readString();
        subtitle = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        imageid = in.readInt();
        imagePos = (PromoImagePosition) in.readSerializable();
        // links is replaced by a fresh list first because readList appends into the list it is
        // given; the class loader lets it find Link's CREATOR for each element.
        links = new ArrayList<>();
        in.readList(links, getClass().getClassLoader());
    }

    public Promotion() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(promoId);
        dest.writeString(tenantId);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeInt(imageid);
        dest.writeSerializable(imagePos);
        // writeList tags each Link as a Parcelable, which is the form readList in the Parcel
        // constructor expects.
        dest.writeList(links);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };


}
