/*
 * Tests the login page of a plug-in that is opened again before each test. The cases are repeated
 * wrong passwords ending in the lockout message, a sign-in made after the backend has been closed,
 * the card-activation flow back to login, and the bottom banner. Each test drives the views
 * through the support helpers and then polls the view tree or the latest dialog.
 */
package com.obrito.plugin;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

/** Jobs of the login page: the lockout message, physical card activation and the login banner. */
public class LoginPageTest extends PluginTestSupport {

    private LoginView2 login;

    @Before
    public void openLogin() throws Exception {
        login = openLogin(root);
    }

    @Test
    public void afterTheLockoutMessageTheLoginPageIsShownAgain() throws Exception {
        // There are three wrong-password rounds. Each round signs in, waits for a dialog, confirms
        // it, and waits until the dialog has closed and a login page is present again before the
        // next try.
        for (int i = 0; i < 3; i++) {
            // The page is looked up again each round instead of being kept, because the wait only
            // proves that some login page is present.
            LoginView2 page = find(root, LoginView2.class);
            signIn(page, "jsmith", "Apple2024");
            await(() -> dialogMessage().length() > 0);
            confirmDialog();
            await(() -> dialogMessage().isEmpty());
            await(() -> find(root, LoginView2.class) != null);
        }
        assertNull(find(root, ApplyInterstitialView.class));
    }

    @Test
    public void loginWithoutAnAnswerSaysItFailed() throws Exception {
        // With the backend closed the sign-in gets no answer, and the page must report a failure
        // rather than hang.
        backend.close();
        signIn(login, "jsmith", "Orange2024");
        await(() -> dialogMessage().contains("could not sign you in"));
        // Its OK shows on the white dialog.
        assertNotEquals("white on white", -1, button(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").getCurrentTextColor());
    }

    @Test
    public void activatingACardConfirmsAndReturnsToLogin() throws Exception {
        // The program sets no secondary colour.
        setConfig("background_color_sec", "");
        tap(login.findViewById(R.id.activateCardButton));
        CardActivationLayout form = awaitFind(root, CardActivationLayout.class);
        type(form, R.id.cardNumberInput, "6019000011112222");
        type(form, R.id.cvvInput, "123");
        type(form, R.id.ssnInput, "4321");
        // Waits for the activate button to become enabled after all three fields are typed, and
        // only then taps it.
        await(() -> form.findViewById(R.id.activateButton).isEnabled());
        tap(form.findViewById(R.id.activateButton));
        await(() -> find(root, CardActivationBannerLayout.class) != null);
        assertNotNull(dump(root), button(root, "Return to Login"));
        tap(button(root, "Return to Login"));
        await(() -> find(root, LoginView2.class) != null);
    }

    @Test
    public void loginBannerOpensItsPage() throws Exception {
        // String.valueOf turns a null description into the text "null", so the poll neither throws
        // nor matches before the description is set.
        await(() -> "Go paperless".contentEquals(String.valueOf(login.getBottomBanner().getContentDescription())));
        // Its image, from the plug-in's services host.
        await(() -> login.getBottomBanner().getDrawable() != null, 20000);
        tap(login.getBottomBanner());
        await(() -> find(root, WebPageView.class) != null);
    }
}
