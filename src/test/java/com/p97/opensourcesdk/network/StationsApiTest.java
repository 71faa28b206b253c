package com.p97.opensourcesdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.p97.opensourcesdk.network.requests.HomeInfoRequestData;
import com.p97.opensourcesdk.network.requests.StationsRequestData;
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse;
import com.p97.opensourcesdk.network.responses.gasstationsresponse.GasStation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Station search and the home screen's station, as the map and home screen ask for them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StationsApiTest extends BackendTestBase {

    @Test
    public void stationsWithinTheRadiusNearestFirst() {
        List<GasStation> near = guestApi().getStations(new StationsRequestData(-33.87, 151.20, 10, null, 10, null))
                .blockingFirst().response.getData();
        assertEquals(2, near.size());
        assertEquals("AU-1001", near.get(0).getStoreId());

        // the cheapest station selling the grade comes first
        List<GasStation> cheapest = guestApi().getStations(new StationsRequestData(-33.87, 151.20, 10, null, 10, "U91"))
                .blockingFirst().response.getData();
        assertEquals("AU-1002", cheapest.get(0).getStoreId());
    }

    @Test
    public void homeShowsTheStationTheUserStandsAtWithItsPumps() {
        V4HomeInfoResponse home = guestApi().getV4NonAuthorizedHomeScreenData(
                new HomeInfoRequestData(TENANT, -33.8688, 151.2093, null)).blockingFirst().response;
        assertEquals("AU-1001", home.stationDetails.getStoreId());
        assertEquals(Arrays.asList(5), home.stationDetails.getUnavailablePumps());
        assertTrue(home.offers.size() >= 1);

        V4HomeInfoResponse away = guestApi().getV4NonAuthorizedHomeScreenData(
                new HomeInfoRequestData(TENANT, -35.0, 149.0, null)).blockingFirst().response;
        assertNull(away.stationDetails);
    }
}
