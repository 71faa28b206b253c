/*
 * Robolectric tests that go from the search field into the stations list, open a station's preview
 * sheet with the info icon of the first row, and check the sheet's buttons. The @Before method
 * signs in, grants location, and leaves the main and preview fields set, and the first two tests
 * start from that state. The third test launches the activity again inside
 * AppScreenTestSupport.onHome(true, ...), assigns the main field again, and works with a local
 * preview that hides the field of the same name.
 */
package com.p97.mfp._v4.ui.fragments.home;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.list;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.p97.gelsdk.widget.liststyle3.adapter.ListStyle3StrokeActionButtonsItemHolder;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.home.search.SearchFragment;
import com.p97.mfp._v4.ui.fragments.home.stationdetails.StationDetailsFragment;
import com.p97.mfp._v4.ui.fragments.home.stationdetailspreview.StationsDetailsPreviewFragment;
import com.p97.mfp._v4.ui.fragments.home.stationslist.StationsListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The info button of a row in the stations list: the station preview sheet, its call and directions buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class,
        shadows = {com.p97.mfp.ShadowGoogleApiAvailability.class, com.p97.mfp.ShadowMapView.class,
                com.p97.mfp.ShadowMapsInitializer.class, com.p97.mfp.ShadowFusedLocationProviderClient.class})
public class StationPreviewTest extends AppScreenTestSupport.SignsOut {

    // Set in setup and set again by the alternate-home test; shown and waitFor both take it.
    private MainActivity main;
    // The preview found in setup, kept as a plain Fragment and cast to
    // StationsDetailsPreviewFragment wherever isShowing is asked.
    private Fragment preview;

    @Before
    public void openThePreviewFromTheStationsList() {
        AppScreenTestSupport.signIn();
        // Both fine and coarse location are granted before launchMain, so the activity starts with
        // them already held.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        main = AppScreenTestSupport.launchMain();
        // Tapping the search fragment's text field is what brings up the stations list looked up
        // next.
        tap(view(shown(main, SearchFragment.TAG), R.id.textview_search));
        Fragment stations = shown(main, StationsListFragment.TAG);
        // The first row has to be laid out with its info icon before its hours are read or the
        // icon tapped.
        waitFor(main, () -> list(stations, R.id.recyclerview).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview_info) != null);
        // Today's opening hours, whichever day it is.
        assertEquals("12:00 AM - 11:59 PM", ((TextView) list(stations, R.id.recyclerview).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textview_opened_hours)).getText().toString());
        tap(list(stations, R.id.recyclerview).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview_info));
        preview = shown(main, StationsDetailsPreviewFragment.TAG);
        // The sheet's list must hold more than one item before any test reads or scrolls its rows.
        waitFor(main, () -> list(preview, R.id.recyclerview).getAdapter().getItemCount() > 1);
    }

    @Test
    public void selectStoreClosesThePreviewAndShowsTheStationOnTheHomeCard() {
        // Asserting the sheet is showing first gives meaning to the later check that it is not.
        assertTrue(((StationsDetailsPreviewFragment) preview).isShowing());
        tap(view(preview, R.id.textview_select_store));
        StationDetailsFragment details = (StationDetailsFragment) shown(main, StationDetailsFragment.TAG);
        // Three things must hold together: the preview closed, the details fragment visible, and
        // its title set to the station's name.
        waitFor(main, () -> !((StationsDetailsPreviewFragment) preview).isShowing() && details.isVisibleOnScreen()
                && "Harbour Street Fuel".equals(((TextView) view(details, R.id.textview_station_title)).getText().toString()));
    }

    @Test
    public void callOpensTheDialerAndDirectionsTheMapsApp() {
        // The sheet drawn up, as a finger does, and its list scrolled show the rows under its peek.
        com.google.android.material.bottomsheet.BottomSheetBehavior.from(view(preview, R.id.framelayout))
                .setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
        RecyclerView rows = list(preview, R.id.recyclerview);
        // Stays null until a row of the call-and-directions holder type is found; the loop stops
        // at the first one.
        ListStyle3StrokeActionButtonsItemHolder buttons = null;
        for (int i = 0; buttons == null && i < rows.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition finds only rows that are laid out, so each position
            // is scrolled to before it is looked up.
            rows.scrollToPosition(i);
            // The condition is already true, so only what waitFor does for the main thread before
            // checking it matters here.
            waitFor(main, () -> true);
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
            if (holder instanceof ListStyle3StrokeActionButtonsItemHolder) buttons = (ListStyle3StrokeActionButtonsItemHolder) holder;
        }
        // The first image of the action row is the call button, since the intent it starts is a
        // dial intent.
        tap(buttons.imageview1);
        // Robolectric's getNextStartedActivity takes the oldest started intent off its queue, so
        // the next call returns the directions intent and not this one.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+61 2 5550 1001", call.getData().toString());

        tap(buttons.imageview2);
        Intent directions = shadowOf(main).getNextStartedActivity();
        // Directions are pinned to the maps app's package, with the station name in parentheses
        // inside the data URI.
        assertEquals("com.google.android.apps.maps", directions.getPackage());
        assertTrue(directions.getData().toString().contains("(Harbour Street Fuel)"));
    }

    @Test
    public void onTheAlternateHomeThePricesShowAboveSelectStoreWhichBringsTheSheetBackWithTheStation() {
        AppScreenTestSupport.onHome(true, () -> {
            main = AppScreenTestSupport.launchMain();
            // What the info button of the station's row in the stations list runs.
            main.loadStationData(AppScreenTestSupport.STORE);
            Fragment preview = shown(main, StationsDetailsPreviewFragment.TAG);
            waitFor(main, () -> com.p97.mfp._v4.ui.fragments.bim.ScreenText.find(preview.getView(), "$1.87/L") != null);
            // getLocationInWindow fills x at index 0 and y at index 1, so comparing index 1 means
            // the price sits higher in the window than Select store.
            int[] price = new int[2], select = new int[2];
            com.p97.mfp._v4.ui.fragments.bim.ScreenText.find(preview.getView(), "$1.87/L").getLocationInWindow(price);
            view(preview, R.id.textview_select_store).getLocationInWindow(select);
            assertTrue(price[1] < select[1]);
            tap(view(preview, R.id.textview_select_store));
            // On this home, Select store leads to AlternateFeaturedPromoFragment instead of
            // StationDetailsFragment.
            Fragment promo = shown(main, com.p97.mfp.p66alternate.AlternateFeaturedPromoFragment.TAG);
            waitFor(main, () -> !((StationsDetailsPreviewFragment) preview).isShowing() && view(promo, R.id.textview_station_title).isShown()
                    && "Harbour Street Fuel".equals(((TextView) view(promo, R.id.textview_station_title)).getText().toString()));
        });
    }
}
