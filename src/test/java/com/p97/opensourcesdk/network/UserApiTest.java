package com.p97.opensourcesdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.p97.opensourcesdk.network.requests.ChangePhoneNumberRequest;
import com.p97.opensourcesdk.network.requests.ValidatePhoneNumberRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

/** The user's preferences, phone number verification and the deletion of their data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserApiTest extends BackendTestBase {

    @Before
    public void signedIn() {
        signIn();
    }

    @Test
    public void preferencesAreKept() {
        Map<String, Object> prefs = new HashMap<>();
        prefs.put("paperReceipts", true);
        prefs.put("fuelGradeKey", "P98");
        assertTrue(api().postUserPreferences(prefs).blockingFirst().success);
        assertTrue(api().getUserPreferences().blockingFirst().response.paperReceipts);
        assertEquals("P98", api().getUserPreferences().blockingFirst().response.fuelGradeKey);
    }

    @Test
    public void aNewPhoneNumberIsVerifiedWithTheTextedCode() throws Exception {
        assertEquals(300, api().changePhoneNumber(new ChangePhoneNumberRequest("61", "400111222")).blockingFirst().response.secondsToExpire);
        JsonArray sent = JsonParser.parseString(outbox("400111222")).getAsJsonArray();
        String code = sent.get(0).getAsJsonObject().get("text").getAsString();

        assertEquals("invalid_verification_code", api().validatePhoneNumber(
                new ValidatePhoneNumberRequest("61", "400111222", code.equals("000000") ? "111111" : "000000")).blockingFirst().error.key);
        assertTrue(api().validatePhoneNumber(new ValidatePhoneNumberRequest("61", "400111222", code)).blockingFirst().success);
    }

    @Test
    public void deletedDataEndsTheSession() {
        assertTrue(api().deleteUserData().blockingFirst().success);
        try {
            api().getUserPreferences().blockingFirst();
            fail();
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }
}
