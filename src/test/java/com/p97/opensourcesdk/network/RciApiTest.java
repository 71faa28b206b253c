/*
 * Runs retail flows through api() against the test backend: car wash locations, a cart, checkout
 * and redemption; an EV charging session started and stopped; and a garage booking quoted,
 * confirmed and cancelled. Each test pays with the WalletRequest from card(). Because card() signs
 * in, the calls that follow carry the signed-in credential. Responses are read with blockingFirst,
 * which returns on the test thread under the base class's schedulers.
 */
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
import com.p97.rci.network.responses.evcharging.EVChargingStartSessionRequest;
import com.p97.rci.network.responses.evcharging.EVChargingStopSessionRequest;
import com.p97.rci.network.responses.garageparking.bookings.GarageOrderRequest;
import com.p97.rci.network.responses.garageparking.bookings.GaragePreOrderResponse;
import com.p97.rci.network.responses.garageparking.bookings.GarageTicket;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Retail services: car wash cart and redemption, an EV charging session, a garage booking. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RciApiTest extends BackendTestBase {

    /**
     * card() signs in as a side effect, then takes the first funding whose provider name is
     * tns_cof and wraps it with its first wallet. If no funding matches, the AssertionError fails
     * the test.
     */
    private WalletRequest card() {
        signIn();
        for (SupportedFunding f : api().getFundingsV4(null).blockingFirst().response.wallets) {
            if ("tns_cof".equals(f.fundingProviderName)) return new WalletRequest(f, f.wallets.get(0));
        }
        throw new AssertionError();
    }

    @Test
    public void washesBoughtThroughTheCartAreRedeemed() {
        WalletRequest wallet = card();
        // The search around -33.869, 151.209 must find exactly one car wash location.
        assertEquals(1, api().getCarwashLocations(-33.869, 151.209, 1000, 10).blockingFirst().response.getLocations().size());

        // The cart is created for the washco provider, and the cart id from the answer is what
        // checkout uses next.
        AddCarwashItemToCartResponse cart = api().createNewCartOrAddItem(new AddCarwashItemToCartRequest("washco",
                new AddCarwashItemToCartRequest.CartItem(302, 2), wallet), "washco").blockingFirst().response;

        CarWashReceipt receipt = api().checkoutCart(new CheckoutCarwashRequest(cart.getCartId(), "washco", wallet, "AU-1001"))
                .blockingFirst().response;
        // The receipt must list two order items, and the first one must carry a coupon code to
        // redeem.
        assertEquals(2, receipt.orderItems.size());
        assertNotNull(receipt.orderItems.get(0).fields.couponCode);

        // Redemption sends the receipt's order id together with the first order item.
        RedeemRequest redeem = new RedeemRequest(receipt.orderId, receipt.orderItems.get(0));
        assertTrue(api().redeemWashOrder(redeem).blockingFirst().success);
    }

    @Test
    public void aChargingSessionIsStartedAndStopped() {
        EVChargingStartSessionRequest start = new EVChargingStartSessionRequest();
        start.connectorId = "EVC-1";
        start.provider = "evco";
        start.walletRequest = card();
        // The session id from the start answer is the only link needed to stop the session.
        String session = api().startEvChargingSession(start).blockingFirst().response.sessionStart.sessionId;

        EVChargingStopSessionRequest stop = new EVChargingStopSessionRequest();
        stop.sessionId = session;
        assertTrue(api().stopEvChargingSession(stop).blockingFirst().success);
    }

    @Test
    public void aGarageBookingIsQuotedPaidAndCancelled() {
        WalletRequest wallet = card();
        // The start is one day ahead, rounded down to the hour, and the end is three hours after
        // that. For example, if the current instant is 10:25 on day D, the start is 10:00 on D+1
        // and the end is 13:00 on D+1, both as ISO-8601 UTC strings.
        String from = Instant.now().plus(1, ChronoUnit.DAYS).truncatedTo(ChronoUnit.HOURS).toString();
        String to = Instant.now().plus(1, ChronoUnit.DAYS).truncatedTo(ChronoUnit.HOURS).plus(3, ChronoUnit.HOURS).toString();
        // The quote request has no reference. Confirmation repeats the same request with the quote
        // reference filled in.
        GaragePreOrderResponse quote = api().createOrder(new GarageOrderRequest(8001, null, "ABC123", from, to, "parkco", "app", wallet))
                .blockingFirst().response;

        GarageTicket booking = api().confirmOrder(new GarageOrderRequest(8001, quote.quoteReference, "ABC123", from, to, "parkco", "app", wallet))
                .blockingFirst().response;
        assertEquals("CONFIRMED", booking.transactionStatus);
        // Cancelling uses the booking id and provider from the confirmed ticket.
        assertEquals("CANCELLED", api().cancelGarageBooking(booking.id, "parkco").blockingFirst().response.transactionStatus);
    }
}
