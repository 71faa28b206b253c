package com.p97.opensourcesdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.p97.opensourcesdk.network.requests.RedeemCouponRequest;
import com.p97.opensourcesdk.network.requests.ZonedOfferRequest;
import com.p97.opensourcesdk.network.responses.ZonedOfferResponse;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Offers by place and zone, saving an offer and redeeming its coupon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OffersApiTest extends BackendTestBase {

    private static ZonedOfferRequest near() {
        ZonedOfferRequest request = new ZonedOfferRequest();
        request.latitude = -33.8688;
        request.longitude = 151.2093;
        request.radius = 10;
        return request;
    }

    private static List<String> ids(ZonedOfferResponse response) {
        List<String> ids = new ArrayList<>();
        for (ZonedOfferResponse.Offer o : response.offers) ids.add(o.offerId);
        return ids;
    }

    @Test
    public void membersSeeMoreOffersAndEachZoneShowsOnce() {
        ZonedOfferResponse guest = guestApi().getZonedOffersUnauthenticated(near()).blockingFirst().response;
        assertEquals(List.of("OF-1", "OF-3"), ids(guest));
        assertEquals("HOME", guest.intersticeZones.get(0).zoneId);

        signIn();
        ZonedOfferResponse member = api().getZonedOffers(near()).blockingFirst().response;
        assertEquals(List.of("OF-1", "OF-2", "OF-3"), ids(member));
        ZonedOfferRequest seen = near();
        ZonedOfferRequest.IntersticeZone home = new ZonedOfferRequest.IntersticeZone();
        home.zoneId = "HOME";
        seen.interstitialZones = List.of(home);
        assertEquals(1, api().getZonedOffers(seen).blockingFirst().response.intersticeZones.size());
    }

    @Test
    public void aCouponIsRedeemedOnce() {
        signIn();
        assertTrue(api().saveOffer("OF-3", true).blockingFirst().success);
        assertEquals(List.of("OF-3"), api().getFavoritesOffersV4().blockingFirst().response);

        V4Offer coupon = api().redeemCoupon(new RedeemCouponRequest("OF-1", "coupon")).blockingFirst().response;
        assertTrue(coupon.getCouponExpirationDate().getTime() > System.currentTimeMillis());
        assertEquals("coupon_already_redeemed",
                api().redeemCoupon(new RedeemCouponRequest("OF-1", "coupon")).blockingFirst().error.key);
    }
}
