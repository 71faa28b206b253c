package com.obrito.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AccountTabsTest extends PluginTestSupport {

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
        // November's purchases are in an earlier cycle.
        assertTrue(rows, !rows.contains("MARIETTA"));
        // A transaction row shows its merchant, date and amount and no blank labels or buttons.
        assertEquals("", PluginTestSupport.blanks(list));
    }
}
