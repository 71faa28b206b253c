package com.p97.opensourcesdk.network;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.p97.opensourcesdk.network.requests.RedeemCouponRequest;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Clipping an offer's coupon, as the deals lists ask for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OffersApiTest extends BackendTestBase {

    @Test
    public void aClippedCouponComesWithItsExpiry() {
        signIn();
        V4Offer coupon = api().redeemCoupon(new RedeemCouponRequest("OF-1", "clip")).blockingFirst().response;
        assertTrue(coupon.getCouponExpirationDate().getTime() > System.currentTimeMillis());
    }
}
