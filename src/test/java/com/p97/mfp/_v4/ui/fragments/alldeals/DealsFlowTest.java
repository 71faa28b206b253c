package com.p97.mfp._v4.ui.fragments.alldeals;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.alldeals.all.AllDealsFragment;
import com.p97.mfp._v4.ui.fragments.alldeals.favorites.AllDealsFavoriteFragment;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp.network.ServicesFactory;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The station's deals: the list, a deal favourited from it and listed under the favourites, the filter sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class DealsFlowTest extends AppScreenTestSupport.SignedIn {

    @Before
    public void launch() {
        AppScreenTestSupport.deliverLocation(main, -33.8688, 151.2093);
        main.showStationDetails(AppScreenTestSupport.STORE);
        waitFor(main, () -> main.getHomeInfoResponse() != null && main.getHomeInfoResponse().offers != null);
    }

    private Fragment tab(Class<? extends Fragment> type) {
        Fragment deals = shown(main, AllDealsMainFragment.TAG);
        assertNotNull(deals);
        for (Fragment child : deals.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) return child;
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    @Test
    public void theDealsListTheStationsOffersOneIsFavouritedAndDetailsTurnItsCard() {
        // What the Deals button of the station card runs (its listener is set once the map has
        // focused the station, which needs the maps renderer).
        main.showAllDeals();
        Fragment tab = tab(AllDealsFragment.class);
        waitFor(main, () -> list(tab, R.id.recyclerview).getAdapter() != null
                && list(tab, R.id.recyclerview).getAdapter().getItemCount() > 0);

        RecyclerView deals = list(tab, R.id.recyclerview);
        tap(deals.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivFavorite));
        settle(main);

        // The favourite is saved for the driver on the server.
        waitFor(main, () -> {
            List<String> saved = new ServicesFactory().createBaseAuthorizedApiService().getFavoritesOffersV4()
                    .blockingFirst().response;
            return saved != null && !saved.isEmpty();
        });

        // Details turns the card to its back, the deal's description; OK turns it to the front again.
        android.view.View card = list(tab, R.id.recyclerview).findViewHolderForAdapterPosition(0).itemView;
        tap(card.findViewById(R.id.btnDetails));
        settle(main);
        assertTrue(card.findViewById(R.id.tvBackDesc).isShown());
        tap(card.findViewById(R.id.btnDetailsOk));
        settle(main);
        assertTrue(card.findViewById(R.id.tvPromoTitle).isShown());
        assertFalse(card.findViewById(R.id.tvBackDesc).isShown());
        // The favourites tab lists it.
        Fragment screen = shown(main, AllDealsMainFragment.TAG);
        tap(((ViewGroup) ((ViewGroup) view(screen, R.id.sliding_tabs)).getChildAt(0)).getChildAt(1));
        Fragment favourites = tab(AllDealsFavoriteFragment.class);
        waitFor(main, () -> list(favourites, R.id.recyclerview).getAdapter() != null
                && list(favourites, R.id.recyclerview).getAdapter().getItemCount() == 1);

        // The filter sheet slides down from above the list, and back up once done.
        View sheet = view(screen, R.id.clFilterContainer);
        tap(view(screen, R.id.offers_filter));
        waitFor(main, () -> sheet.getTop() == 0 && view(screen, R.id.coordinatorlayout).isShown());
        tap(view(screen, R.id.bFilterDone));
        waitFor(main, () -> sheet.getBottom() <= 0 && !view(screen, R.id.coordinatorlayout).isShown());
    }

    @Test
    public void aCouponsClipButtonClipsItForTheDriver() {
        main.showAllDeals();
        Fragment tab = tab(AllDealsFragment.class);
        waitFor(main, () -> list(tab, R.id.recyclerview).getAdapter() != null
                && list(tab, R.id.recyclerview).getAdapter().getItemCount() == 2);
        // The second deal is a coupon to clip: the server clips it and the card shows it active.
        list(tab, R.id.recyclerview).scrollToPosition(1);
        tap(list(tab, R.id.recyclerview).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnCta1));
        waitFor(main, () -> list(tab, R.id.recyclerview).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.activePromoState).isShown());
    }
}
