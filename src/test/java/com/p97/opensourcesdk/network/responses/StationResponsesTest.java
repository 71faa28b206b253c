/*
 * Checks the station response models without a backend. Gson parses a fixed stores answer into
 * GasStation objects, which are wrapped in StationDetails. The test then checks the formatted
 * address line, a store with no coordinates and a Parcel round trip. A second test sorts mixed
 * BaseHomeItem objects by their natural order and checks the resulting sequence and the header's
 * view type.
 */
package com.p97.opensourcesdk.network.responses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.p97.opensourcesdk.network.responses.HomeInfoResponse.BaseHomeItem;
import com.p97.opensourcesdk.network.responses.gasstationsresponse.GasStation;
import com.p97.opensourcesdk.network.responses.homeinforesponse.Promotion;
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails;
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Station data as the station search answers it, and as the home list orders it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StationResponsesTest {

    /**
     * This answer holds two stores. The first is complete, with a street address padded by spaces.
     * The second has an empty city and no postal code or geoLocation.
     */
    private static final String STORES = "{\"success\":true,\"response\":{\"data\":[{\"storeId\":\"S1\","
            + "\"storeName\":\"Harbour St\",\"geoLocation\":{\"latitude\":-33.87,\"longitude\":151.2},"
            + "\"address\":{\"streetAddress\":\" 1 Harbour St \",\"city\":\"Sydney\",\"stateCode\":\"NSW\","
            + "\"postalCode\":\"2000\"}},{\"storeId\":\"S2\",\"storeName\":\"Kings Rd\","
            + "\"address\":{\"streetAddress\":\"5 Kings Rd\",\"city\":\"\",\"stateCode\":\"VIC\"}}]}}";

    @Test
    public void storesAnswerBecomesStationDetailsWithAddressLineAndPosition() {
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds RequestResult of
        // GasStationsResponse and not raw maps.
        RequestResult<GasStationsResponse> result = new Gson().fromJson(STORES,
                new TypeToken<RequestResult<GasStationsResponse>>() { }.getType());
        List<GasStation> stations = result.response.getData();
        assertEquals(2, stations.size());

        StationDetails details = new StationDetails(stations.get(0));
        // The padded " 1 Harbour St " comes out trimmed. The parts are joined by ", ", and the
        // postal code follows the state after a space.
        assertEquals("1 Harbour St, Sydney, NSW 2000", details.getAddress().toString());
        // A delta of 0 requires exact equality with the parsed latitude.
        assertEquals(-33.87, details.getGeoLocation().latitude, 0);
        // A blank city and a missing postal code leave no stray separators.
        assertEquals("5 Kings Rd, VIC", stations.get(1).getAddress().toString());
        // A store sent without coordinates still gives the map a location to read.
        assertEquals(0.0, new StationDetails(stations.get(1)).getGeoLocation().longitude, 0);

        // The parcel is written, rewound to position 0 before reading and recycled once the copy
        // is read.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(details, 0);
        parcel.setDataPosition(0);
        StationDetails copy = parcel.readParcelable(StationDetails.class.getClassLoader());
        parcel.recycle();
        assertEquals(details.getAddress().toString(), copy.getAddress().toString());
        // The longitude must survive the round trip, not just the address.
        assertEquals(151.2, copy.getGeoLocation().longitude, 0);
    }

    @Test
    public void homeItemsSortByPositionHeaderAfterItsStationPromotionsByTitle() {
        StationDetails station = new StationDetails();
        // Only the station gets a position set here. The header and the promotions keep whatever
        // position they default to.
        station.setPosition(BaseHomeItem.POSITION_GAS_STATION);
        StationHeader header = new StationHeader();
        Promotion wash = promotion("Wash");
        Promotion coffee = promotion("Coffee");

        List<BaseHomeItem> items = new ArrayList<>(List.of(wash, header, coffee, station));
        // The list is deliberately out of order, with Wash first. Natural ordering must give the
        // station, then its header, then Coffee, then Wash.
        Collections.sort(items);

        assertSame(station, items.get(0));
        assertSame(header, items.get(1));
        assertSame(coffee, items.get(2));
        assertSame(wash, items.get(3));
        assertEquals(BaseHomeItem.ITEMVIEWTYPE_STATION_DETAILS_HEADER, header.getItemViewType());
    }

    /**
     * This builds a promotion whose only set field is its title, which is what the promotions sort
     * by.
     */
    private static Promotion promotion(String title) {
        Promotion promotion = new Promotion();
        promotion.title = title;
        return promotion;
    }
}
