package com.p97.opensourcesdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.p97.opensourcesdk.network.requests.AddMockFundingRequestData;
import com.p97.opensourcesdk.network.requests.UpdateNicknameRequest;
import com.p97.opensourcesdk.network.responses.PreferredPaymentResponse;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wallet: payment sources per provider and store, adding, naming, preferring and removing one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletApiTest extends BackendTestBase {

    private SupportedFunding provider(String store, String name) {
        for (SupportedFunding f : api().getFundingsV4(store).blockingFirst().response.wallets) {
            if (name.equals(f.fundingProviderName)) return f;
        }
        throw new AssertionError(name);
    }

    @Test
    public void aNewSourceIsListedPreferredRenamedAndRemoved() {
        signIn("newdriver@example.com", "Start-2026!");
        assertTrue(provider(null, "mock").wallets.isEmpty());

        assertTrue(api().addMockAccount(AddMockFundingRequestData.generateApprovedMockFundingRequest(false)).blockingFirst().success);
        Wallet added = provider(null, "mock").wallets.get(0);
        // the first source becomes the preferred one
        PreferredPaymentResponse preferred = api().getPreferredPayment().blockingFirst().response;
        assertTrue(preferred.preferrenceSet);
        assertEquals((int) added.userPaymentSourceId, preferred.sourceId);

        String id = String.valueOf(added.userPaymentSourceId);
        assertTrue(api().updateNickname(id, new UpdateNicknameRequest("Test card")).blockingFirst().success);
        assertEquals("Test card", provider(null, "mock").wallets.get(0).nickName);

        assertTrue(api().deleteFunding(id).blockingFirst().success);
        assertTrue(provider(null, "mock").wallets.isEmpty());
        assertFalse(api().getPreferredPayment().blockingFirst().response.preferrenceSet);
        assertEquals("wallet_not_found", api().deleteFunding(id).blockingFirst().error.key);
    }

    @Test
    public void aStoreOffersOnlyTheProvidersItAccepts() {
        signIn();
        assertTrue(provider("AU-1001", "prepaid_closed_loop").isSupported);
        assertFalse(provider("AU-1002", "prepaid_closed_loop").isSupported);
    }
}
