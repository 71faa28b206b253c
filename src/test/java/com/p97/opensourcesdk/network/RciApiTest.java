package com.p97.opensourcesdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.rci.network.requests.carwash.AddCarwashItemToCartRequest;
import com.p97.rci.network.requests.carwash.CheckoutCarwashRequest;
import com.p97.rci.network.requests.carwash.RedeemRequest;
import com.p97.rci.network.responses.WalletRequest;
import com.p97.rci.network.responses.carwash.AddCarwashItemToCartResponse;
import com.p97.rci.network.responses.carwash.orders.CarWashReceipt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Retail car wash: the location's programmes, a cart, checkout with the wallet and redeeming a wash. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RciApiTest extends BackendTestBase {

    @Test
    public void washesBoughtThroughTheCartAreRedeemedOnce() {
        signIn();
        assertEquals(1, api().getCarwashLocations(-33.869, 151.209, 1000, 10).blockingFirst().response.getLocations().size());
        SupportedFunding card = null;
        for (SupportedFunding f : api().getFundingsV4(null).blockingFirst().response.wallets) {
            if ("tns_cof".equals(f.fundingProviderName)) card = f;
        }
        WalletRequest wallet = new WalletRequest(card, card.wallets.get(0));

        AddCarwashItemToCartResponse cart = api().createNewCartOrAddItem(new AddCarwashItemToCartRequest("washco",
                new AddCarwashItemToCartRequest.CartItem(302, 2), wallet), "washco").blockingFirst().response;
        // two premium washes at 10% off 18, plus the convenience fee
        assertEquals(32.9, cart.getTotal(), 0.001);

        CarWashReceipt receipt = api().checkoutCart(new CheckoutCarwashRequest(cart.getCartId(), "washco", wallet, "AU-1001"))
                .blockingFirst().response;
        assertEquals(2, receipt.orderItems.size());
        assertNotNull(receipt.orderItems.get(0).fields.couponCode);

        RedeemRequest redeem = new RedeemRequest(receipt.orderId, receipt.orderItems.get(0));
        assertTrue(api().redeemWashOrder(redeem).blockingFirst().success);
        assertEquals("already_redeemed", api().redeemWashOrder(redeem).blockingFirst().error.key);
    }
}
