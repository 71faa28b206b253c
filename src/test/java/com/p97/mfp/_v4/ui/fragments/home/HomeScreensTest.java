/*
 * Robolectric tests of the home screen that MainActivity builds. Each test finds fragments by tag
 * and views by id through AppScreenTestSupport, taps them, and then checks visibility, the latest
 * toast, a Realm row, a saved filter preference or which fragment is shown. The @Before method
 * gives every test a freshly launched activity. Tests that first change permissions, backend
 * answers or sign-in state launch again, so the new activity starts with that state. settle and
 * waitFor sit between a tap and any check that depends on UI work the tap posted, and the @After
 * method calls forgetTexts after every test.
 */
package com.p97.mfp._v4.ui.fragments.home;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.home.filter.FilterFragment;
import com.p97.mfp._v4.ui.fragments.home.map.MapFragment;
import com.p97.mfp._v4.ui.fragments.home.promptdialog.PromptDialogFragment;
import com.p97.mfp._v4.ui.fragments.home.search.SearchFragment;
import com.p97.mfp._v4.ui.fragments.home.stationslist.StationsListFragment;
import com.p97.mfp._v4.ui.fragments.home.stationdetails.StationDetailsFragment;
import com.p97.mfp._v4.ui.fragments.settings.personalinfo.prompt.PhonePromptFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The default home screen as MainActivity assembles it: map, search bar, station card, deals strip, header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class HomeScreensTest {

    /**
     * Assigned in launch, and reassigned by tests that launch again after changing permissions,
     * the backend or sign-in.
     */
    private MainActivity main;

    @Before
    public void launch() {
        main = AppScreenTestSupport.launchMain();
    }

    @After
    public void forgetTexts() {
        AppScreenTestSupport.forgetTexts();
    }

    @Test
    public void theSearchBarOpensTheStationsListAndBackReturnsToTheHome() {
        Fragment search = shown(main, SearchFragment.TAG);
        Fragment home = shown(main, HomeFragment.TAG);
        // The back arrow's visibility is how these checks tell that search mode is on; before any
        // tap it is GONE.
        assertEquals(View.GONE, view(search, R.id.imageview_back).getVisibility());

        tap(view(search, R.id.textview_search));
        // Runs pending work so the fragment change and the visibility updates from the tap are
        // done before the checks read them.
        settle(main);
        assertEquals(View.VISIBLE, view(search, R.id.imageview_back).getVisibility());
        // Search mode hides the home fragment's whole root view, not just part of it.
        assertEquals(View.GONE, home.getView().getVisibility());

        tap(view(search, R.id.imageview_back));
        settle(main);
        assertEquals(View.GONE, view(search, R.id.imageview_back).getVisibility());
        assertEquals(View.VISIBLE, home.getView().getVisibility());
    }

    @Test
    @Config(shadows = {com.p97.mfp.ShadowGoogleApiAvailability.class, com.p97.mfp.ShadowMapView.class,
            com.p97.mfp.ShadowMapsInitializer.class, com.p97.mfp.ShadowFusedLocationProviderClient.class})
    public void aRefusedStationsAnswerIsToldAndAskedAgainThenTheFilterOpensFromTheSearchAndTheMapsStationsCarryTheGradesItMatches() {
        // Granted before the relaunch below, so the new activity starts with both location
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only the next matching stations request is refused; the later Search there request must
        // get a normal answer for the station to appear.
        AppScreenTestSupport.backend().refuseNext("/v5/stores/?");
        // Relaunched so that the refused request is this activity's first stations load.
        main = AppScreenTestSupport.launchMain();
        Fragment search = shown(main, SearchFragment.TAG);
        tap(view(search, R.id.textview_search));
        // The stations' first answer is refused: the map says so; Search there asks again.
        assertEquals(com.p97.mfp.Application.getLocalizedString("home_label_no_network_instruction"), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Leaves search mode so the map's Search there button can be tapped.
        tap(view(shown(main, SearchFragment.TAG), R.id.imageview_back));
        tap(view(shown(main, MapFragment.TAG), R.id.button_search_there));
        Fragment stations = shown(main, StationsListFragment.TAG);
        // The station list fills in after an asynchronous answer, so the test polls until the
        // seeded name appears among the bound rows.
        AppScreenTestSupport.waitFor(main, () -> stationNames(stations).contains("Harbour Street Fuel"));
        // The map keeps each station's grades as the filter matches them (the seeded station sells
        // regular, premium and diesel).
        io.realm.Realm realm = io.realm.Realm.getInstance(com.p97.mfp.Application.getInstance().getStationRealmConfig());
        com.p97.mfp.data.realm.RealmStation harbour = realm.where(com.p97.mfp.data.realm.RealmStation.class)
                .equalTo("storeId", AppScreenTestSupport.STORE).findFirst();
        // The order is regular, mid, premium, diesel, so true, false, true, true means the seeded
        // station sells every grade except mid.
        assertEquals(List.of(true, false, true, true), List.of(harbour.isHasFuelRegular(), harbour.isHasFuelMid(),
                harbour.isHasFuelPremium(), harbour.isHasFuelDiesel()));
        // A Realm from getInstance stays open until it is closed, so it is closed before the UI
        // steps continue.
        realm.close();

        // search still holds the SearchFragment found before the map steps, and its filter icon
        // opens FilterFragment.
        tap(view(search, R.id.filter_icon));
        Fragment filter = shown(main, FilterFragment.TAG);
        // The row is checked against the localized premium label before the tap, so a reordered
        // list fails here instead of toggling another grade.
        tap(gradeRow(filter, 2, "v4_fuel_brand_premium"));
        // A new preferences object reads the saved value, which shows that the tap reached storage
        // and not only the screen.
        assertTrue(new com.p97.mfp.preferences.StationsFilterPreferences_(main).filterPremium().get());
        tap(view(filter, R.id.menu_filter_clear));
        assertFalse(new com.p97.mfp.preferences.StationsFilterPreferences_(main).filterPremium().get());
    }

    /**
     * Walks every adapter position but keeps names only from rows that have a view holder. Rows
     * that are not laid out return null and are skipped, so with 10 items and 6 laid out at most 6
     * names come back.
     */
    private static List<String> stationNames(Fragment stations) {
        RecyclerView rows = AppScreenTestSupport.list(stations, R.id.recyclerview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            TextView title = row == null ? null : row.itemView.findViewById(R.id.textview_title);
            if (title != null) names.add(title.getText().toString());
        }
        return names;
    }

    /**
     * Needs the row at position to be laid out, and asserts its label matches gradeKey's localized
     * text before handing it back for a tap.
     */
    private static View gradeRow(Fragment filter, int position, String gradeKey) {
        View row = AppScreenTestSupport.list(filter, R.id.recyclerview).findViewHolderForAdapterPosition(position).itemView;
        assertEquals(com.p97.mfp.Application.getLocalizedString(gradeKey), ((TextView) row.findViewById(R.id.textview)).getText().toString());
        return row;
    }

    @Test
    @Config(shadows = {com.p97.mfp.ShadowGoogleApiAvailability.class, com.p97.mfp.ShadowMapView.class,
            com.p97.mfp.ShadowMapsInitializer.class, com.p97.mfp.ShadowFusedLocationProviderClient.class})
    public void signedInTheStationCardChecksTheDriversLoyaltyCards() {
        AppScreenTestSupport.signIn();
        // Sign-in happens before the launch so the new activity starts signed in; finally signs
        // out even when waitFor fails, so later tests start signed out.
        try {
            main = AppScreenTestSupport.launchMain();
            AppScreenTestSupport.deliverLocation(main, -33.8688, 151.2093);
            main.showStationDetails(AppScreenTestSupport.STORE);
            // The test passes once the saved loyalty-cards-existence flag becomes true after the
            // station details are shown.
            AppScreenTestSupport.waitFor(main, () -> new com.p97.mfp.preferences.P97Prefs().getLoyaltyCardsExistence());
        } finally {
            AppScreenTestSupport.signOut();
        }
    }

    @Test
    public void signedOutGetFuelAsksToSignIn() {
        AppScreenTestSupport.showHomeStation(main, false);
        // Signed out, Get Fuel opens NotLoggedDialogFragment instead of any payment step.
        tap(view(shown(main, StationDetailsFragment.TAG), R.id.filledactionbutton_get_fuel));
        assertNotNull(shown(main, com.p97.mfp._v4.ui.fragments.home.notloggeddialog.NotLoggedDialogFragment.TAG));
    }

    @Test
    public void signedOutTheCardsArrowOpensAndClosesTheDetailsAndATapOnTheCardOpensItsPreview() {
        AppScreenTestSupport.showHomeStation(main, false);
        // A guest has no orders: the home's order check answers none, not an error.
        androidx.lifecycle.LiveData<com.p97.mfp.data.repo.Resource<com.p97.mfp.network.qsr.responses.Order>> order =
                com.p97.mfp.Application.getInstance().getQsrRepo().getActiveOrder();
        // Polls until the active-order LiveData has a value, then requires SUCCESS rather than an
        // error status.
        AppScreenTestSupport.waitFor(main, () -> order.getValue() != null);
        assertEquals(com.p97.mfp.data.repo.Status.SUCCESS, order.getValue().getStatus());
        StationDetailsFragment details = (StationDetailsFragment) shown(main, StationDetailsFragment.TAG);
        tap(view(details, R.id.imageview_home_station_arrow));
        // getDetailsVisible changes after the arrow tap's work has run, so each toggle is awaited
        // before the next tap.
        AppScreenTestSupport.waitFor(main, details::getDetailsVisible);
        tap(view(details, R.id.imageview_home_station_arrow));
        AppScreenTestSupport.waitFor(main, () -> !details.getDetailsVisible());
        // A tap on the card body, not the arrow, opens the preview, whose list must hold more than
        // one item.
        tap(view(details, R.id.constraintlayout_home_station));
        Fragment preview = shown(main, com.p97.mfp.gulf.fragments.StationsDetailsPreviewFragment.TAG);
        assertTrue(((RecyclerView) view(preview, R.id.recyclerview)).getAdapter().getItemCount() > 1);
    }

    @Test
    @Config(shadows = {com.p97.mfp.ShadowGoogleApiAvailability.class, com.p97.mfp.ShadowMapView.class,
            com.p97.mfp.ShadowMapsInitializer.class, com.p97.mfp.ShadowFusedLocationProviderClient.class})
    public void myLocationCentresTheMapOnTheDriver() throws Exception {
        main = AppScreenTestSupport.launchMain();
        AppScreenTestSupport.showHomeStation(main, false);
        AppScreenTestSupport.deliverLocation(main, -33.87, 151.21);
        Fragment map = shown(main, MapFragment.TAG);
        tap(view(map, R.id.filledactionbutton_my_location));
        // The map fragment's camera is read through its private mGoogleMap field by reflection.
        // get fails unless map is a GELMapFragment or a subclass of it.
        java.lang.reflect.Field googleMap = com.p97.mfp._v4.ui.fragments.home.map.GELMapFragment.class.getDeclaredField("mGoogleMap");
        googleMap.setAccessible(true);
        // The camera target latitude must match the delivered -33.87 within 1e-6 degrees.
        assertEquals(-33.87, ((com.google.android.gms.maps.GoogleMap) googleMap.get(map)).getCameraPosition().target.latitude, 1e-6);
    }

    /** The station card opens its preview; a finger on the map area hides the offers and moves the home's panels away, so the list's row opens its station; hidden again, the search field opens the search, and back from it the header's right icon opens Settings. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Config(shadows = {com.p97.mfp.ShadowGoogleApiAvailability.class, com.p97.mfp.ShadowFusedLocationProviderClient.class})
    public void onTheAlternateHomeTheStationCardOpensItsPreviewAndTheHeadersRightIconSettings() {
        // Only fine location is granted in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The splash screen's load: features, languages and strings.
        AppScreenTestSupport.loadFeatures();
        AppScreenTestSupport.onHome(true, () -> {
            main = AppScreenTestSupport.launchMain();
            AppScreenTestSupport.showHomeStation(main, false);
            Fragment promo = shown(main, com.p97.mfp.p66alternate.AlternateFeaturedPromoFragment.TAG);
            AppScreenTestSupport.waitFor(main, () -> view(promo, R.id.textview_station_title).isShown());
            // The exact text, unit included, is compared.
            assertEquals("0 ft", ((TextView) view(promo, R.id.textview_distance)).getText().toString());
            tap(view(promo, R.id.constraintlayout_home_station));
            assertNotNull(shown(main, com.p97.mfp.gulf.fragments.StationsDetailsPreviewFragment.TAG));
            // Back closes the preview so the later steps act on the promo fragment again.
            main.onBackPressed();
            AppScreenTestSupport.rowAndSearchPastTheOffers(main, promo);
            tap(view(promo, R.id.ibRightIcon));
            assertNotNull(shown(main, com.p97.mfp._v4.ui.fragments.settings.SettingsFragment.TAG));
        });
    }

    @Test
    public void theErrorOverlayShowsItsTextsAndCloses() {
        // The header shows the first argument as given.
        main.showErrorMessage("Payment failed", "Try again");
        Fragment error = shown(main, com.p97.mfp._v4.ui.fragments.errormessage.ErrorMessageFragment.TAG);
        assertEquals("Payment failed", ((TextView) view(error, R.id.textview_header)).getText().toString());
        tap(view(error, R.id.button_close));
        // Closing removes the fragment, which is awaited until lookup by tag returns null.
        AppScreenTestSupport.waitFor(main, () -> shown(main, com.p97.mfp._v4.ui.fragments.errormessage.ErrorMessageFragment.TAG) == null);
    }

    @Test
    public void theVerificationPromptOpensThePhonePrompt() {
        main.showVerificationPrompt();
        Fragment prompt = shown(main, PromptDialogFragment.TAG);
        // Confirm in the verification prompt leads to PhonePromptFragment.
        tap(view(prompt, R.id.button_confirm));
        assertNotNull(shown(main, PhonePromptFragment.TAG));
    }
}
