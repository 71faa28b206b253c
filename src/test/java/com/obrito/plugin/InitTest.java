/*
 * Robolectric tests of plug-in start-up, each with a backend started before it and closed after
 * it. The three cases are a config fetch refused once and then retried, prefs left by an earlier
 * program being dropped in a new process, and the rooted-device check. Each test runs the support
 * class's initialize and then checks the loaded config, the stored user or the shown view.
 */
package com.obrito.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.p97.mfp.ShadowGoogleApiAvailability.class, PlayServicesShadows.Installer.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.security"})
public class InitTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = PluginTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        PluginTestSupport.close(backend);
    }

    @Test
    public void initializeAfterARefusedFirstAnswerRetriesAndLoadsTheProgramConfig() throws Exception {
        // Only the next request whose path matches this pattern is refused, so initialize can
        // return true only if it retries the config fetch.
        backend.refuseNext(".*/fetch_config");
        assertTrue(PluginTestSupport.initialize(backend));
        assertTrue(SypiConfig.isLoaded());
        assertEquals("retail_card", SypiConfig.getInstance().getString("backend_type"));
        assertTrue(SynchronyCore.getInstance().getSdkInitializer().getSdk().getEncryptor().isAvailable());
    }

    @Test
    public void newProcessStartedWithAnotherProgramDropsThePrefsTheEarlierProgramLeft() throws Exception {
        // An earlier process started program 7 and remembered a user; in this new process the plug-in has not started yet.
        SynchronyCore.getInstance().setAppContext(org.robolectric.RuntimeEnvironment.getApplication());
        PrefsStore.edit().putInt("sypi.jqdhz.ctid", 7).putString("UserId", "jsmi**").commit();
        // Clearing appContext and appId through reflection puts the initializer back in its
        // not-yet-started state, so initialize reads the prefs written just above as a new process
        // would.
        org.robolectric.util.ReflectionHelpers.setField(SynchronyCore.getInstance().getSdkInitializer(), "appContext", null);
        org.robolectric.util.ReflectionHelpers.setField(SynchronyCore.getInstance().getSdkInitializer(), "appId", null);
        assertTrue(PluginTestSupport.initialize(backend));
        assertEquals(null, SynchronyCore.getInstance().getUserId());
    }

    @Test
    public void rootedDeviceIsRefused() throws Exception {
        assertTrue(PluginTestSupport.initialize(backend));
        PluginTestSupport.setConfig("rooted_jailbroken_device_check", true);
        // A TAGS value containing test-keys is what a test-signed build reports; with the check
        // flag on, the plug-in shows the rooted message and hides its main layout.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.class, "TAGS", "release-keys,test-keys");
        android.view.View root = PluginTestSupport.root(PluginTestSupport.showPlugIn());
        PluginTestSupport.await(() -> PluginTestSupport.dump(root).contains("Can not use on a rooted device"));
        assertFalse(root.findViewById(R.id.sleevedLayout).isShown());
    }
}
