package com.p97.opensourcesdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.p97.opensourcesdk.network.requests.BimCheckRequest;
import com.p97.opensourcesdk.network.requests.StartEnrollmentRequest;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.bim.BimAuthenticateResponse;
import com.p97.opensourcesdk.network.responses.bim.BimBankDynamicFormResponse;
import com.p97.opensourcesdk.network.responses.bim.BimBaseResponse;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Bank-account enrolment: terms, identity, notice, bank sign-in and question, account choice and match. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BimApiTest extends BackendTestBase {

    @Test
    public void aBankAccountIsEnrolledStepByStep() throws Exception {
        signIn();
        BaseApiServices.BaseApiService api = factory.createApiService(BaseApiServices.BaseApiService.class, true, 45, 45, 45,
                backend.baseUrl(), session);
        BimAuthenticateResponse auth = api.bimAuth(Map.of()).blockingFirst().response;
        assertFalse(auth.isBIMContractAccepted());
        String key = auth.publicKey;
        assertEquals("personalinfo", api.confirmBimTermsAndConditions(auth.getPayload().bimContractVersion).blockingFirst().response.redirect);

        StartEnrollmentRequest person = new StartEnrollmentRequest();
        person.first_name = "Alex";
        person.last_name = "Driver";
        person.id_number = encrypt("D1234567", key);
        person.date_of_birth = encrypt("01311990", key);
        assertEquals("cdwnotice", api.startEnrollment(person).blockingFirst().response.redirect);
        assertEquals("bankselect", api.cdwNotice(Map.of("deposit_amount", "200", "withdrawal_amount", "150")).blockingFirst().response.redirect);
        assertEquals("banklogin", api.postBank(Map.of("bank_id", 17)).blockingFirst().response.redirect);

        RequestResult<BimBankDynamicFormResponse> wrong = api.continueLoginBank(new BimCheckRequest(
                Map.of("LOGIN", encrypt("alexd", key), "PASSWORD", encrypt("guess", key)))).blockingFirst();
        assertFalse(wrong.success);
        assertEquals("banklogin", wrong.response.redirect);
        assertEquals("bankselect", wrong.response.fallback);
        assertEquals("bankcheck", api.continueLoginBank(new BimCheckRequest(
                Map.of("LOGIN", encrypt("alexd", key), "PASSWORD", encrypt("bankpass", key)))).blockingFirst().response.redirect);
        BimBankDynamicFormResponse accounts = api.checkBank(new BimCheckRequest(Map.of("ANSWER", encrypt("Corolla", key))))
                .blockingFirst().response;
        assertEquals("accounts", accounts.redirect);

        assertEquals("match", api.registerBankAccount(accounts.bankAccounts.get(0).accountGuid).blockingFirst().response.redirect);
        RequestResult<BimBaseResponse> matched = api.match(Map.of("routing_number", "062000",
                "account_number", encrypt("123456789", key))).blockingFirst();
        assertEquals("complete", matched.response.redirect);
        boolean enrolled = false;
        for (SupportedFunding f : api.getFundingsV4(null).blockingFirst().response.wallets) {
            if ("bim".equals(f.fundingProviderName)) enrolled = !f.wallets.isEmpty();
        }
        assertTrue(enrolled);
    }
}
