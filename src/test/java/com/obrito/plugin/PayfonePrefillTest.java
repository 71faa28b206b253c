/*
 * Tests the plug-in's carrier identity prefill under Robolectric. Setup does four things in order:
 * it registers an active cellular network that has internet capability, starts the stub backend,
 * posts a config that turns the prefill on, and only then initializes and shows the plug-in. Both
 * tests use enterLastFour to go from the apply interstitial to the eligibility page. One test then
 * checks the prefilled verify page, its hint pages and its path to the terms review. The other
 * checks that a not-found dialog leads to the manual form.
 */
package com.obrito.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import backend.StubBackend;

/** The identity prefill of the application: last four SSN digits and the phone's number from its carrier. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.p97.mfp.ShadowGoogleApiAvailability.class, PlayServicesShadows.Installer.class,
        PayfonePrefillTest.CellularNetwork.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.security"})
public class PayfonePrefillTest {

    /** The device's mobile data network; its connections go out as the host's do. */
    @Implements(android.net.Network.class)
    public static class CellularNetwork extends ShadowNetwork {
        @Implementation
        protected URLConnection openConnection(URL url) throws java.io.IOException {
            // No network binding happens here, because the connection is the one
            // URL.openConnection gives any caller. Requests the plug-in makes through the cellular
            // Network therefore reach the stub backend on the local host.
            return url.openConnection();
        }
    }

    // Started in setUp and closed in tearDown. Both the config POST and the plug-in talk to it.
    private StubBackend backend;
    // The plug-in fragment's content view, from which every find and await in the tests searches.
    private View root;

    @Before
    public void setUp() throws Exception {
        // Registers network 7 as a connected mobile network with cellular transport and internet
        // capability. All of this runs before initialize below, so connectivity reads at start-up
        // already see it.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        android.net.Network cell = ShadowNetwork.newInstance(7);
        shadowOf(cm).addNetwork(cell, mobile);
        shadowOf(cm).setNetworkCapabilities(cell, caps);
        // Makes getActiveNetworkInfo report the mobile info, alongside the capabilities set for
        // network 7.
        shadowOf(cm).setActiveNetworkInfo(mobile);

        backend = PluginTestSupport.startBackend();
        // The flag is posted to the backend before initialize, so the config the plug-in loads
        // during initialize can already carry it.
        HttpURLConnection c = (HttpURLConnection) new URL(PluginTestSupport.base(backend) + "/obrito/config").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"apply_payfone_enabled\": true}".getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request and waits for the reply, so the config
        // is stored before initialize runs.
        c.getResponseCode();
        PluginTestSupport.initialize(backend);
        // root() also records this view as the tree printed when an await times out.
        root = PluginTestSupport.root(PluginTestSupport.showPlugIn());
    }

    @After
    public void tearDown() {
        // Destroys the host activity and stops the backend, so the next test starts with neither.
        PluginTestSupport.close(backend);
    }

    // Shared first steps of both tests: the interstitial's call to action opens the eligibility
    // page, and the digits go into the SSN field. Continue is tapped only after the page enables
    // it.
    private void enterLastFour(String digits) throws Exception {
        PluginTestSupport.tap(PluginTestSupport.awaitFind(root, ApplyInterstitialView.class).findViewById(R.id.ctaButton));
        PayfoneEligibilityView page = PluginTestSupport.awaitFind(root, PayfoneEligibilityView.class);
        PluginTestSupport.type(page, R.id.etSsn, digits);
        PluginTestSupport.await(() -> page.findViewById(R.id.btnContinue).isEnabled());
        PluginTestSupport.tap(page.findViewById(R.id.btnContinue));
    }

    @Test
    public void carrierIdentityPrefillsTheApplication() throws Exception {
        enterLastFour("7788");
        // The prefill round trip gets 20 seconds instead of await's default of 10.
        PluginTestSupport.await(() -> PluginTestSupport.find(root, VerifyInfoView.class) != null, 20000);
        String page = PluginTestSupport.dump(root);
        // The dump of the page is the failure message, so a missing name or phone shows what was
        // on screen.
        assertTrue(page, page.contains("Nadia Fenwick") && page.contains("(404) 555-0188"));
        // The date of birth and the income, each once, in its labelled field (the email is known).
        assertEquals(page, 2, shownFields(PluginTestSupport.find(root, VerifyInfoView.class)));
        // The title and income hint controls each open their hint page; Back comes back to the page.
        for (int hint : new int[] {R.id.privacyIcon, R.id.incomeIcon}) {
            PluginTestSupport.tap(PluginTestSupport.find(root, VerifyInfoView.class).findViewById(hint));
            PluginTestSupport.awaitFind(root, ApplyHintView.class);
            ((androidx.activity.ComponentActivity) SynchronyCore.getActivity(root.getContext())).getOnBackPressedDispatcher().onBackPressed();
            // The verify page must be shown again before the next hint is tapped, because find
            // returns only shown views.
            PluginTestSupport.await(() -> PluginTestSupport.find(root, VerifyInfoView.class) != null);
        }
        VerifyInfoView verify = PluginTestSupport.find(root, VerifyInfoView.class);
        // The date of birth and income entered there go with the application: its terms follow.
        PluginTestSupport.type(verify, R.id.etDob, "07/04/1990");
        PluginTestSupport.type(verify, R.id.etIncome, "45000");
        PluginTestSupport.await(() -> verify.findViewById(R.id.btnContinue).isEnabled());
        PluginTestSupport.tap(verify.findViewById(R.id.btnContinue));
        // Reaching the terms review is the whole check, and no field value is asserted there.
        PluginTestSupport.await(() -> PluginTestSupport.find(root, TermsReviewLayout.class) != null);
    }

    // Counts the EditText fields that are shown, recursing through view groups. A hidden view
    // yields 0 for its whole subtree, and an EditText counts as 1 without its children being
    // searched.
    private static int shownFields(android.view.View v) {
        if (!v.isShown()) return 0;
        if (v instanceof EditText) return 1;
        int n = 0;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) n += shownFields(((android.view.ViewGroup) v).getChildAt(i));
        }
        return n;
    }

    @Test
    public void otherDigitsLeadToTheManualForm() throws Exception {
        // Digits other than 7788, here 1234, get no carrier match from the backend.
        enterLastFour("1234");
        // dialogMessage returns an empty string while no dialog shows, so this waits until the
        // not-found message is up.
        PluginTestSupport.await(() -> PluginTestSupport.dialogMessage().contains("could not find"), 20000);
        // Confirming the dialog is what moves the flow to the manual application form.
        PluginTestSupport.confirmDialog();
        PluginTestSupport.await(() -> PluginTestSupport.find(root, ApplyFormView.class) != null);
    }
}
