/*
 * Bundles a home-screen event with an optional promotion link type and URL into an immutable
 * Parcelable so it can be passed between Android components.
 */
package com.p97.mfp.data.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.mfp.data.enums.HomeEvent;
import com.p97.opensourcesdk.network.responses.homeinforesponse.Promotion;

public class HomeActionWrapper implements Parcelable {
    final HomeEvent homeEvent;
    final String url;
    final Promotion.PromoLinkType promoLinkType;

    public HomeActionWrapper(final HomeEvent homeEvent, final Promotion.PromoLinkType promoLinkType, final String url) {
        this.homeEvent = homeEvent;
        this.promoLinkType = promoLinkType;
        this.url = url;
    }

    /**
     * For an event with no promotion, the link type is set to none and the URL to an empty string,
     * so neither getter returns null on this path.
     */
    public HomeActionWrapper(final HomeEvent homeEvent) {
        this.homeEvent = homeEvent;
        this.promoLinkType = Promotion.PromoLinkType.none;
        this.url = "";
    }

    /**
     * Reads the event, then the link type, then the URL, which is the exact order writeToParcel
     * uses; changing one side without the other breaks unparcelling.
     */
    protected HomeActionWrapper(Parcel in) {
        homeEvent = (HomeEvent) in.readSerializable();
        promoLinkType = (Promotion.PromoLinkType) in.readSerializable();
        url = in.readString();
    }

    public static final Creator<HomeActionWrapper> CREATOR = new Creator<HomeActionWrapper>() {
        @Override
        public HomeActionWrapper createFromParcel(Parcel in) {
            return new HomeActionWrapper(in);
        }

        @Override
        public HomeActionWrapper[] newArray(int size) {
            return new HomeActionWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both enums are written with writeSerializable and read back with readSerializable and a
        // cast, rather than by name or ordinal.
        dest.writeSerializable(homeEvent);
        dest.writeSerializable(promoLinkType);
        dest.writeString(url);
    }

    public HomeEvent getHomeEvent() {
        return homeEvent;
    }

    public Promotion.PromoLinkType getPromoLinkType() {
        return promoLinkType;
    }

    public String getUrl() {
        return url;
    }
}
