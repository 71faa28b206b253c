/*
 * Maps a zoned-offer reply from JSON: a list of offers and a list of interstice zones whose
 * element type is taken from ZonedOfferRequest. Each offer holds its own links, categories and
 * interstitial zone contents, and each class has a toString that prints one field per line.
 */
package com.p97.opensourcesdk.network.responses;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.network.requests.ZonedOfferRequest;

import java.util.ArrayList;
import java.util.List;

public class ZonedOfferResponse {

    /**
     * Stays null when the JSON has no "offers" key; readers must check for null before iterating.
     */
    @SerializedName("offers")
    public List<Offer> offers = null;
    /**
     * Uses the request's IntersticeZone type for its elements, so this list has the same structure
     * as the zones sent in the request.
     */
    @SerializedName("intersticeZones")
    public List<ZonedOfferRequest.IntersticeZone> intersticeZones = null;

    /**
     * Lists print through their elements' own toString methods, which nests the multi-line Offer
     * output inside this one; a null list prints as "null".
     */
    @Override
    public String toString() {
        return "ZonedOfferResponse{\n" +
                " offers=" + offers + "\n" +
                " intersticeZones=" + intersticeZones +
                '}';
    }

    /**
     * Static nested class, so Gson can build it through its implicit no-argument constructor.
     */
    public static class Offer {
        @Override
        public String toString() {
            // String fields are wrapped in single quotes, while lists and Booleans are not; a null
            // title prints as title='null'.
            return "Offer{\n" +
                    " offerId='" + offerId + "\'\n" +
                    " tenantId='" + tenantId + "\'\n" +
                    " offerType='" + offerType + "\'\n" +
                    " title='" + title + "\'\n" +
                    " subtitle='" + subtitle + "\'\n" +
                    " description='" + description + "\'\n" +
                    " imageUrl='" + imageUrl + "\'\n" +
                    " imagePos='" + imagePos + "\'\n" +
                    " startDate='" + startDate + "\'\n" +
                    " links=" + links +
                    "\n" +
                    " isFeatured=" + isFeatured +
                    "\n" +
                    " isRestricted=" + isRestricted +
                    "\n" +
                    " categories=" + categories +
                    "\n" +
                    " ctaType='" + ctaType + "\'\n" +
                    " interstitialZoneContents=" + interstitialZoneContents +
                    '}';
        }

        @SerializedName("offerId")
        public String offerId;
        @SerializedName("tenantId")
        public String tenantId;
        @SerializedName("offerType")
        public String offerType;
        @SerializedName("title")
        public String title;
        @SerializedName("subtitle")
        public String subtitle;
        @SerializedName("description")
        public String description;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("imagePos")
        public String imagePos;
        @SerializedName("startDate")
        public String startDate;
        @SerializedName("links")
        public List<Link> links = null;
        @SerializedName("isFeatured")
        public Boolean isFeatured;
        @SerializedName("isRestricted")
        public Boolean isRestricted;
        @SerializedName("categories")
        public List<String> categories = null;
        @SerializedName("ctaType")
        public String ctaType;
        /**
         * Unlike links and categories, this starts as an empty list, so it stays empty rather than
         * null when the key is missing from the JSON.
         */
        @SerializedName("interstitialZoneContents")
        public List<InterstitialZoneContent> interstitialZoneContents = new ArrayList<>();
    }

    /**
     * Non-static and package-private, unlike the other nested classes, so each instance is bound
     * to an enclosing ZonedOfferResponse.
     */
    class Link {

        @SerializedName("linkText")
        public String linkText;
        @SerializedName("linkType")
        public String linkType;
        @SerializedName("url")
        public String url;

        @Override
        public String toString() {
            return "Link{\n" +
                    " linkText='" + linkText + "\'\n" +
                    " linkType='" + linkType + "\'\n" +
                    " url='" + url + "\'" +
                    '}';
        }
    }


    /**
     * Holds one zone's card content with two call-to-action slots, linkType, ctaText and url, and
     * a second set marked by a 2 suffix.
     */
    public static class InterstitialZoneContent {

        @Override
        public String toString() {
            // Prints all fourteen fields as quoted strings, one per line; null fields print as
            // 'null'.
            return "InterstitialZoneContent{\n" +
                    " id='" + id + "\'\n" +
                    " zoneInfoId='" + zoneInfoId + "\'\n" +
                    " zoneName='" + zoneName + "\'\n" +
                    " imageUrl='" + imageUrl + "\'\n" +
                    " cardDisplayType='" + cardDisplayType + "\'\n" +
                    " headline='" + headline + "\'\n" +
                    " description='" + description + "\'\n" +
                    " contentPosition='" + contentPosition + "\'\n" +
                    " linkType='" + linkType + "\'\n" +
                    " linkType2='" + linkType2 + "\'\n" +
                    " ctaText='" + ctaText + "\'\n" +
                    " ctaText2='" + ctaText2 + "\'\n" +
                    " url='" + url + "\'\n" +
                    " url2='" + url2 + "\'" +
                    '}';
        }

        @SerializedName("id")
        public String id;
        @SerializedName("zoneInfoId")
        public String zoneInfoId;
        @SerializedName("zoneName")
        public String zoneName;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("cardDisplayType")
        public String cardDisplayType;
        @SerializedName("headline")
        public String headline;
        @SerializedName("description")
        public String description;
        @SerializedName("contentPosition")
        public String contentPosition;
        @SerializedName("linkType")
        public String linkType;
        @SerializedName("linkType2")
        public String linkType2;
        @SerializedName("ctaText")
        public String ctaText;
        @SerializedName("ctaText2")
        public String ctaText2;
        @SerializedName("url")
        public String url;
        @SerializedName("url2")
        public String url2;
    }


}
