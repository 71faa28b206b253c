package com.p97.opensourcesdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.p97.opensourcesdk.network.requests.HomeInfoRequestData;
import com.p97.opensourcesdk.network.requests.PayAtPumpRequestData;
import com.p97.opensourcesdk.network.requests.Wallet;
import com.p97.opensourcesdk.network.requests.passcode.PasscodeRequest;
import com.p97.opensourcesdk.network.responses.PayAtPumpResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.passcode.PasscodeStatusResponse;
import com.p97.opensourcesdk.network.responses.passcode.PasscodeVerifyResponse;
import com.p97.opensourcesdk.network.responses.purchase.GetPurchaseDetailsResponseV4;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Wallet PIN, pay at pump with the PIN token, the fuelling's progress, receipt and history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentApiTest extends BackendTestBase {

    @Before
    public void signedIn() {
        signIn();
    }

    private RequestResult<PasscodeVerifyResponse> verify(String pin) throws Exception {
        PasscodeRequest request = new PasscodeRequest();
        request.pin = encryptPin(api().getPasscodeNonce().blockingFirst().response, pin);
        return api().verifyPasscode(request).blockingFirst();
    }

    private PayAtPumpRequestData payAtPump(int pump, double limit) {
        int cardId = 0;
        for (SupportedFunding f : api().getFundingsV4("AU-1001").blockingFirst().response.wallets) {
            if ("tns_cof".equals(f.fundingProviderName)) cardId = f.wallets.get(0).userPaymentSourceId;
        }
        Wallet wallet = new Wallet();
        wallet.fundingProviderName = "tns_cof";
        wallet.fundingPayload.userPaymentSourceId = cardId;
        PayAtPumpRequestData request = new PayAtPumpRequestData("AU-1001", pump, null, wallet);
        request.preAuthLimit = limit;
        return request;
    }

    @Test
    public void payAtPumpFuelsChargesAndLeavesAReceipt() throws Exception {
        factory.pinToken = verify(PIN).response.pinToken;
        PayAtPumpResponse paid = api().postPayAtPump(payAtPump(2, 50)).blockingFirst().response;
        assertEquals("New", paid.status);

        // the pump is taken while it fuels
        assertTrue(api().getV4AuthorizedHomeScreenData(new HomeInfoRequestData(TENANT, -33.8688, 151.2093, null))
                .blockingFirst().response.stationDetails.getUnavailablePumps().contains(2));
        String status = null;
        for (int i = 0; i < 5 && !"Finished".equals(status); i++) {
            status = api().getTransactionsStatus(paid.transactionId).blockingFirst().response.status;
        }
        assertEquals("Finished", status);

        GetPurchaseDetailsResponseV4 receipt = api().getPurchaseDetailsV4(paid.transactionId).blockingFirst().response;
        // 50 buys 26.6 l at 1.879; the rewards card takes 4c a litre off
        assertEquals(26.6, receipt.lineItems[0].getQuantity(), 0.001);
        assertEquals(48.92, receipt.total, 0.001);
        assertEquals(paid.transactionId, api().getPurchases(0, 10, null, null, null).blockingFirst()
                .response.transactionSummaries.get(0).transactionId);
        assertTrue(api().sendReceiptToEmail(paid.transactionId).blockingFirst().success);
        assertTrue(outbox(EMAIL).contains("TOTAL  $48.92"));
    }

    @Test
    public void payingWithoutTheConfirmedPinOrAtABrokenPumpIsRefused() {
        RequestResult<PayAtPumpResponse> noPin = api().postPayAtPump(payAtPump(2, 50)).blockingFirst();
        assertFalse(noPin.success);
        assertEquals("invalid_pin_token", noPin.error.key);

        RequestResult<PayAtPumpResponse> broken = api().postPayAtPump(payAtPump(5, 50)).blockingFirst();
        assertEquals("pump_unavailable", broken.error.key);
    }

    @Test
    public void threeWrongPinsLockThePin() throws Exception {
        assertEquals("invalid_passcode", verify("1111").error.key);
        assertEquals("invalid_passcode", verify("2222").error.key);
        assertEquals("passcode_locked", verify("3333").error.key);
        assertEquals(PasscodeStatusResponse.Status.LOCKED, api().getPasscodeStatus().blockingFirst().response.status);
        assertFalse(verify(PIN).success);
    }
}
