/*
 * Sends a trigger_inside_geofence API request whose fence_id parameter is read from the
 * debug_pn_test_id config value.
 */
package com.obrito.plugin;

public class GeofenceTestTrigger {
    public void sendTestTrigger() {
        String testFenceId = SypiConfig.getInstance().getString("debug_pn_test_id");
        ApiRequest request = new ApiRequest("trigger_inside_geofence");
        request.addStringParam("fence_id", testFenceId);
        request.send();
    }
}
