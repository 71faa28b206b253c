package com.p97.opensourcesdk.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.p97.opensourcesdk.network.genericpayments.AuthorizationRequest;
import com.p97.opensourcesdk.network.genericpayments.AuthorizationResponse;
import com.p97.opensourcesdk.network.genericpayments.CaptureRequest;
import com.p97.opensourcesdk.network.genericpayments.FundingPayload;
import com.p97.opensourcesdk.network.genericpayments.PaymentData;
import com.p97.opensourcesdk.network.genericpayments.ReversalRequest;
import com.p97.opensourcesdk.network.genericpayments.SaleItem;
import com.p97.opensourcesdk.network.requests.V5UnregisterWalletRequest;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.UUID;

/** A pre-order's authorise, capture and reversal against the user's card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GenericPaymentApiTest extends BackendTestBase {

    private int cardId;

    @Before
    public void signedIn() {
        signIn();
        for (SupportedFunding f : api().getFundingsV4(null).blockingFirst().response.wallets) {
            if ("tns_cof".equals(f.fundingProviderName)) cardId = f.wallets.get(0).userPaymentSourceId;
        }
    }

    private AuthorizationResponse authorize(double amount) {
        FundingPayload payload = new FundingPayload();
        payload.setUserPaymentSourceId(String.valueOf(cardId));
        PaymentData data = new PaymentData();
        data.setFundingPayload(payload);
        data.setFundingSource("tns_cof");
        AuthorizationRequest request = new AuthorizationRequest();
        request.setMessageId(UUID.randomUUID().toString());
        request.setAmount(amount);
        request.setCurrencyCode("AUD");
        request.setPaymentData(data);
        return api().genericAuthorization(request).blockingFirst().response;
    }

    private double balance() {
        return api().getBalance(new V5UnregisterWalletRequest(cardId)).blockingFirst().response.balanceAmount;
    }

    @Test
    public void captureChargesWhatWasTakenAndReversalReleasesTheHold() {
        AuthorizationResponse auth = authorize(20);
        assertEquals("APPROVED", auth.getStatus());
        assertEquals(1480, balance(), 0.001);

        SaleItem coffee = new SaleItem();
        coffee.setDescription("Flat White");
        coffee.setQuantity(3.0);
        coffee.setUnitPrice(4.5);
        coffee.setAmount(13.5);
        CaptureRequest capture = new CaptureRequest();
        capture.setMessageId(UUID.randomUUID().toString());
        capture.setP97TransactionId(auth.getP97TransactionId());
        capture.setAmount(13.5);
        capture.setSaleItems(List.of(coffee));
        assertEquals("APPROVED", api().genericCapture(capture).blockingFirst().response.getStatus());
        assertEquals(1486.5, balance(), 0.001);

        AuthorizationResponse second = authorize(30);
        ReversalRequest reversal = new ReversalRequest();
        reversal.setMessageId(UUID.randomUUID().toString());
        reversal.setP97TransactionId(second.getP97TransactionId());
        assertEquals("APPROVED", api().genericReversal(reversal).blockingFirst().response.getStatus());
        assertEquals(1486.5, balance(), 0.001);
        assertEquals("NOT_REVERSIBLE", api().genericReversal(reversal).blockingFirst().response.getReasonCode());
    }

    @Test
    public void moreThanTheCardHoldsIsDeclined() {
        AuthorizationResponse auth = authorize(5000);
        assertEquals("DECLINED", auth.getStatus());
        assertEquals("INSUFFICIENT_FUNDS", auth.getReasonCode());
    }
}
