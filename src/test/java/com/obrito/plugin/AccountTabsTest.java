package com.obrito.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesShadows.Availability.class, PlayServicesShadows.Installer.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.security"})
public class AccountTabsTest {

    private StubBackend backend;
    private View root;

    @Before
    public void setUp() throws Exception {
        backend = PluginTestSupport.startBackend();
        PluginTestSupport.initialize(backend);
        root = PluginTestSupport.root(PluginTestSupport.showPlugIn());
    }

    @After
    public void tearDown() {
        PluginTestSupport.close(backend);
    }

    @Test
    public void activityTabListsTheCyclesTransactions() throws Exception {
        PluginTestSupport.login(root, backend, "jsmith", "Orange2024", 0);
        PluginTestSupport.selectTab(root, "Activity");
        PluginTestSupport.await(() -> PluginTestSupport.find(root, ActivityView.class) != null);
        android.widget.ExpandableListView list = root.findViewById(R.id.activityList);
        PluginTestSupport.await(() -> PluginTestSupport.listText(list).contains("SAMPLE STORE ONLINE"));
        String rows = PluginTestSupport.listText(list);
        assertTrue(rows, rows.contains("SAMPLE STORE #12"));
        assertTrue(rows, rows.contains("$41.75"));
        // November's purchases are in an earlier cycle
        assertTrue(rows, !rows.contains("MARIETTA"));
    }
}
