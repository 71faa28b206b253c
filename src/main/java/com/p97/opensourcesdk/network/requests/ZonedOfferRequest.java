/*
 * Request describing a location, a radius, store ids, viewed zones and a current zone, with
 * toString output spread over several lines.
 */
package com.p97.opensourcesdk.network.requests;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ZonedOfferRequest {

    public double latitude;

    public double longitude;

    public double radius;

    /**
     * Starts empty, so toString prints [] rather than null until ids are added; interstitialZones
     * has no such default and prints null.
     */
    public List<String> storeIds = new ArrayList<>();

    @SerializedName("intersticeZoneViewed")
    public List<IntersticeZone> interstitialZones;

    public String currentZoneId;


    @Override
    public String toString() {
        return "ZonedOfferRequest{\n" +
                " latitude=" + latitude +
                "\n longitude=" + longitude +
                "\n radius=" + radius +
                "\n storeIds=" + storeIds +
                "\n currentZoneId='" + currentZoneId + '\'' +
                "\n interstitialZones=" + interstitialZones +
                '}';
    }

    public static class IntersticeZone {
        public List<String> offerIds;
        public String zoneId;

        /**
         * For zoneId z1 and offerIds [a], this gives InterstitialZones{ followed by zoneId='z1'
         * and offerIds=[a]} on separate lines, ending with a newline.
         */
        @Override
        public String toString() {
            return "InterstitialZones{\n" +
                    " zoneId='" + zoneId + '\'' +
                    "\n offerIds=" + offerIds +
                    '}' + '\n';
        }
    }

}
