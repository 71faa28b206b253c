/*
 * Models one offer in the newer offer feed: text, image, call-to-action type, flags, categories, a
 * sort number and a list of links. Date fields are kept as raw strings and turned into Date
 * objects on demand by the shared UTC parser, giving null when a string is empty or cannot be
 * parsed. writeToParcel and the Parcel constructor move a fixed subset of the fields in matching
 * order. comparatorByOrder sorts offers by the order field. The nested Link and PromoLinkType
 * describe each offer's actions and are parcelled with it.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class V4Offer implements Serializable, Parcelable {

    public String offerId;
    public String tenantId;
    public String title;
    public String subtitle;
    public String description;
    public String imageUrl;
    public String ctaType;
    /**
     * Package-private unlike its neighbours; other classes reach it through isFeatured() and
     * setFeatured().
     */
    boolean isFeatured;
    public String endDate;
    public List<Link> links = new ArrayList<>(5);
    public String couponExpirationDateTime;
    public boolean isFavorite;
    public boolean isRestricted;
    /**
     * True for a newly built object; after a Parcel round trip it takes whatever byte was written.
     */
    public boolean isDisplay = true;
    public boolean isRedeemRequesting;

    /**
     * getCategories prefers this list and falls back to filterCategories only when this one is
     * null.
     */
    public ArrayList<String> categories;

    public ArrayList<String> filterCategories;

    /**
     * Sort key for comparatorByOrder. It is not written to the Parcel, so a parcelled copy has 0.
     */
    public int order;

    /**
     * Kept apart from the links list and not written to the Parcel.
     */
    public Link link1;
    public Link link2;

    /**
     * A single shared static SimpleDateFormat. SimpleDateFormat is not thread-safe, so it should
     * be parsed from one thread at a time. The 'Z' is a literal letter, and parsing uses UTC.
     */
    public static SimpleDateFormat parseDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

    static {
        parseDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }


    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public void setFeatured(boolean featured) {
        isFeatured = featured;
    }

    public String getEndDateString() {
        return endDate;
    }

    public Date getEndDate() {

        // A null or empty string returns null without touching the parser.
        if (TextUtils.isEmpty(endDate)) return null;

        // Text that does not match the pattern makes parse throw; the exception is swallowed and
        // the method returns null, so null means either missing or unreadable. parse(String) may
        // stop after a matching prefix, so trailing text does not cause a failure.
        try {
            return parseDateFormat.parse(endDate);
        } catch (ParseException ignored) {
        }

        return null;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public String getCouponExpirationDateTime() {
        return couponExpirationDateTime;
    }

    public void setCouponExpirationDateTime(String couponExpirationDateTime) {
        this.couponExpirationDateTime = couponExpirationDateTime;
    }

    public Date getCouponExpirationDate() {

        // Same rules as getEndDate: an empty string gives null, and unparsable text gives null
        // through the caught ParseException.
        if (TextUtils.isEmpty(couponExpirationDateTime)) return null;

        try {
            return parseDateFormat.parse(couponExpirationDateTime);
        } catch (ParseException ignored) {
        }

        return null;
    }

    public boolean isFavorites() {
        return isFavorite;
    }

    public void setFavorites(boolean favorite) {
        isFavorite = favorite;
    }

    public void setRedeemRequesting(boolean aBoolean) {
        isRedeemRequesting = aBoolean;
    }

    public String getCtaType() {
        return ctaType;
    }

    public boolean isRestricted() {
        return isRestricted;
    }

    public void setRestricted(boolean restricted) {
        isRestricted = restricted;
    }

    public ArrayList<String> getCategories() {
        // A non-null but empty categories list is still returned, so filterCategories is used only
        // when categories is null.
        return categories == null ? filterCategories : categories;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public V4Offer() {
    }

    /**
     * Sets fifteen fields and stores the given links list as it is, so a null argument replaces
     * the initial empty list. filterCategories, order, link1 and link2 keep their defaults, and
     * isDisplay stays true.
     */
    public V4Offer(ArrayList<String> categories, String couponExpirationDateTime, String ctaType, String description, String endDate, String imageUrl, boolean isFavorite, boolean isFeatured, boolean isRedeemRequesting, boolean isRestricted, List<Link> links, String offerId, String subtitle, String tenantId, String title) {
        this.categories = categories;
        this.couponExpirationDateTime = couponExpirationDateTime;
        this.ctaType = ctaType;
        this.description = description;
        this.endDate = endDate;
        this.imageUrl = imageUrl;
        this.isFavorite = isFavorite;
        this.isFeatured = isFeatured;
        this.isRedeemRequesting = isRedeemRequesting;
        this.isRestricted = isRestricted;
        this.links = links;
        this.offerId = offerId;
        this.subtitle = subtitle;
        this.tenantId = tenantId;
        this.title = title;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. isRestricted, isRedeemRequesting,
     * order, link1 and link2 are not in the stream and keep their default values.
     */
    protected V4Offer(Parcel in) {
        offerId = in.readString();
        tenantId = in.readString();
        title = in.readString();
        subtitle = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        ctaType = in.readString();
        isFeatured = in.readByte() != 0;
        endDate = in.readString();
        // links comes back null if a null list was written, since createTypedArrayList mirrors the
        // null marker that writeTypedList writes.
        links = in.createTypedArrayList(Link.CREATOR);
        // Both category lists keep null apart from empty across the Parcel, which the fallback in
        // getCategories depends on.
        categories = in.createStringArrayList();
        filterCategories = in.createStringArrayList();
        couponExpirationDateTime = in.readString();
        isFavorite = in.readByte() != 0;
        isDisplay = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(offerId);
        dest.writeString(tenantId);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(ctaType);
        dest.writeByte((byte) (isFeatured ? 1 : 0));
        dest.writeString(endDate);
        dest.writeTypedList(links);
        dest.writeStringList(categories);
        dest.writeStringList(filterCategories);
        dest.writeString(couponExpirationDateTime);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeByte((byte) (isDisplay ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V4Offer> CREATOR = new Creator<V4Offer>() {
        @Override
        public V4Offer createFromParcel(Parcel in) {
            return new V4Offer(in);
        }

        @Override
        public V4Offer[] newArray(int size) {
            return new V4Offer[size];
        }
    };


    /**
     * Model of a single link
     */

    public static class Link implements Serializable, Parcelable {
        /**
         * Unlike Promotion.Link, this class is also Serializable, and its getLinkText never
         * returns null.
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
            // Returns an empty string in place of null, so callers can use the text without a null
            // check.
            return linkText != null ? linkText : "";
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
            // The enum travels as a Serializable, so a null linkType is kept as null.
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

    public enum PromoLinkType {
        web,
        wallet,
        bimEnrollment,
        none,
        kouponMedia,
        clip
    }

    /**
     * Returns a new comparator on each call, and it compares only the order field.
     */
    public static Comparator<V4Offer> comparatorByOrder() {
        return new Comparator<V4Offer>() {
            @Override
            public int compare(V4Offer lhs, V4Offer rhs) {
                // The same instance returns 0 at once; otherwise the lower order sorts first. 3
                // against 7 gives -1, 7 against 3 gives 1, and equal orders give 0, so a stable
                // sort such as Collections.sort keeps their existing relative order.
                if (lhs == rhs) {
                    return 0;
                } else if (lhs.order > rhs.order) {
                    return 1;
                } else if (lhs.order < rhs.order) {
                    return -1;
                } else {
                    return 0;
                }
            }
        };
    }
}
