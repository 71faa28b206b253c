package com.p97.mfp._v4.ui.fragments.alldeals;

import static org.junit.Assert.assertEquals;

import com.p97.mfp._v4.ui.fragments.alldeals.favorites.AllDealsFavoritePresenter;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The favourites tab shows the deals whose ids the user saved, in the order of the deal list. */
public class AllDealsFavoritePresenterTest {

    private static V4Offer offer(String id) {
        V4Offer offer = new V4Offer();
        offer.offerId = id;
        return offer;
    }

    @Test
    public void favouritesKeepTheDealListOrderAndSkipUnknownIds() {
        List<V4Offer> deals = Arrays.asList(offer("OF-1"), offer("OF-2"), offer("OF-3"));
        List<V4Offer> favourites = new AllDealsFavoritePresenter()
                .getFavoriteOffersInList(Arrays.asList("OF-3", "OF-9", "OF-1"), deals);
        assertEquals(2, favourites.size());
        assertEquals("OF-1", favourites.get(0).offerId);
        assertEquals("OF-3", favourites.get(1).offerId);
    }

    @Test
    public void noIdsOrNoDealsGiveNoFavourites() {
        assertEquals(0, new AllDealsFavoritePresenter().getFavoriteOffersInList(null, Collections.singletonList(offer("OF-1"))).size());
        assertEquals(0, new AllDealsFavoritePresenter().getFavoriteOffersInList(Collections.singletonList("OF-1"), null).size());
    }
}
