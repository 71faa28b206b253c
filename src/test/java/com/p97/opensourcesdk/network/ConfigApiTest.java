package com.p97.opensourcesdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.p97.opensourcesdk.UnauthorizedSessionManager;
import com.p97.opensourcesdk.network.requests.V5FeatureValuesRequestData;
import com.p97.opensourcesdk.network.responses.FeaturesResponse;
import com.p97.opensourcesdk.network.responses.V5FeatureValuesResponse;
import com.p97.opensourcesdk.network.responses.V5FeaturesResponse;
import com.p97.opensourcesdk.network.responses.Language;
import com.p97.opensourcesdk.network.responses.LanguageDetails;
import com.p97.opensourcesdk.network.responses.RequestResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** App config and translations per tenant, as the start-up job loads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigApiTest extends BackendTestBase {

    @Test
    public void featuresLanguagesAndStringsOfTheTenant() {
        RequestResult<FeaturesResponse> features = guestApi().getFeatures(TENANT, 0).blockingFirst();
        assertTrue(features.success);
        assertTrue(features.response.featurePayInside(false));
        assertFalse(features.response.featureQSRDisabled(true));

        ArrayList<Language> languages = guestApi().getLanguages(TENANT).blockingFirst().response;
        assertEquals(2, languages.size());
        assertEquals("ms", languages.get(1).getLanguageId());

        LanguageDetails strings = guestApi().getStrings(TENANT, 0, "ms").blockingFirst().response;
        assertEquals("Bayar di pam", strings.getStringDictionary().get("buy_now_label_pay_outside"));
        // a client already holding this version gets no strings again
        LanguageDetails again = guestApi().getStrings(TENANT, strings.getVersion(), "ms").blockingFirst().response;
        assertTrue(again.getStringDictionary().isEmpty());
    }

    @Test
    public void aGuestTokenOpensTheConfigValues() {
        UnauthorizedSessionManager.getInstance().saveToken(guestApi().getGuestToken().blockingFirst().response.accessToken);
        BaseApiServices.BaseApiService guest = factory.createApiService(BaseApiServices.BaseApiService.class, false, 30, 30, 30,
                backend.baseUrl(), session, false, true);
        V5FeaturesResponse ids = guest.getV5Features().blockingFirst().response;
        V5FeatureValuesResponse values = guest.getV5FeatureValues(new V5FeatureValuesRequestData(
                ids.configMap.values().toArray(new String[0]), ids.configToken)).blockingFirst().response;
        assertEquals(Boolean.TRUE, values.featurePayInside);
    }

    @Test
    public void anUnknownTenantIsABusinessError() {
        RequestResult<FeaturesResponse> features = guestApi().getFeatures("no-such-tenant", 0).blockingFirst();
        assertFalse(features.success);
        assertEquals("tenant_not_found", features.error.key);
    }
}
