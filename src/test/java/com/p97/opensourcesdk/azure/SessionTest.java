/*
 * Tests BaseAzureSessionManager through the Session subclass of BackendTestBase against the
 * backend that the base class starts. Signing in stores a credential that the API client then
 * uses. A credential close to expiry is refreshed before a call. A refresh that the server refuses
 * fails the call, and a blacklisted token gets 401 until logout ends the session. Each test signs
 * in first, then changes the stored credential through loadCredential and saveCredential and
 * watches the effect on api().getPasscodeStatus().
 */
package com.p97.opensourcesdk.azure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.p97.opensourcesdk.ford.FordSessionManager;
import com.p97.opensourcesdk.UnauthorizedSessionManager;
import com.p97.opensourcesdk.network.BackendTestBase;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.opensourcesdk.network.responses.passcode.PasscodeStatusResponse;
import com.wuman.android.auth.DialogFragmentController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.HttpException;

/** Sign-in through the B2C flow, the stored credential on each call, its refresh, and the end of a session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionTest extends BackendTestBase {

    @Test
    public void signInStoresACredentialThatAuthorisesCalls() {
        // The session starts signed out because the base class logs it out during setup.
        assertFalse(session.isLogin());
        FragmentActivity activity = signIn();

        assertTrue(session.isLogin());
        // A successful sign-in relaunches with ACTION_AZURE_SIGN_IN and with no error message
        // extra.
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseAzureSessionManager.ACTION_AZURE_SIGN_IN, relaunch.getAction());
        assertNull(relaunch.getStringExtra(BaseAzureSessionManager.EXTRA_ERROR_MESSAGE));
        // The call only gets the SET status when the stored credential is sent with it.
        assertEquals(PasscodeStatusResponse.Status.SET, api().getPasscodeStatus().blockingFirst().response.status);
        // The Ford and guest sessions exist beside the Azure one.
        assertNotNull(FordSessionManager.getInstance());
        assertNotNull(UnauthorizedSessionManager.getInstance());
    }

    @Test
    public void aWrongPasswordShowsThePageAgainWithItsErrorAndTheRightOneSignsIn() {
        // The page waits for the next try on the sign-in's own thread, as the dialog does.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        FragmentActivity activity = signIn(EMAIL, "not-the-password");
        // This waits up to 5000 ms for the shown page to carry its error. String.valueOf turns a
        // missing page into the text "null" instead of throwing.
        AppScreenTestSupport.await(() -> String.valueOf(DialogFragmentController.shownPage()).contains("not right"), 5000,
                () -> "the page did not show its error");
        assertFalse(session.isLogin());

        // The right credentials answer the same waiting page, and no second signIn call is made.
        DialogFragmentController.enterCredentials(EMAIL, PASSWORD);
        AppScreenTestSupport.waitFor(activity, session::isLogin);
    }

    @Test
    public void aTokenAboutToExpireIsRefreshedBeforeTheCall() throws Exception {
        signIn();
        Credential credential = session.loadCredential();
        String old = credential.getAccessToken();
        // An expiry 60,000 ms ahead counts as about to expire, and saving the credential makes the
        // next call see it.
        credential.setExpirationTimeMilliseconds(System.currentTimeMillis() + 60_000);
        session.saveCredential(credential);

        // The call succeeds only after the refresh has stored a new credential, which is then
        // reloaded.
        assertTrue(api().getPasscodeStatus().blockingFirst().success);
        Credential refreshed = session.loadCredential();
        assertNotEquals(old, refreshed.getAccessToken());
        // More than 300 seconds left shows that the new token has a fresh lifetime and did not
        // keep the old minute.
        assertTrue(refreshed.getExpiresInSeconds() > 300);
    }

    @Test
    public void aRefreshTheServerRefusesFailsTheCall() throws Exception {
        signIn();
        Credential credential = session.loadCredential();
        // A refresh token that the backend rejects, together with the near expiry, forces a
        // refresh attempt that must fail.
        credential.setRefreshToken("revoked");
        credential.setExpirationTimeMilliseconds(System.currentTimeMillis() + 60_000);
        session.saveCredential(credential);
        try {
            api().getPasscodeStatus().blockingFirst();
            fail();
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof TokenResponseException);
        }
    }

    @Test
    public void aBlacklistedTokenIsAnswered401AndLogoutEndsTheSession() {
        signIn();
        assertTrue(api().blacklistToken().blockingFirst().success);
        try {
            api().getPasscodeStatus().blockingFirst();
            fail();
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
        // Logout ends the local session even though the server already refuses the token.
        session.logout();
        assertFalse(session.isLogin());
    }
}
