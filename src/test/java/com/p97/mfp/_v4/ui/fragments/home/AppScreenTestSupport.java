package com.p97.mfp._v4.ui.fragments.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.p97.mfp.Application;
import com.p97.mfp.Application_;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.bim.ScreenText;
import com.p97.mfp._v4.ui.fragments.history.details.TransactionDetailsFragment;
import com.p97.mfp._v4.ui.fragments.history.list.TransactionHistoryListFragment;
import com.p97.mfp._v4.ui.fragments.home.map.GELMapFragment;
import com.p97.mfp._v4.ui.fragments.home.map.MapFragment;
import com.p97.mfp._v4.ui.fragments.home.search.SearchFragment;
import com.p97.mfp._v4.ui.fragments.home.stationdetails.StationDetailsFragment;
import com.p97.mfp._v4.ui.fragments.home.stationdetailspreview.StationsDetailsPreviewFragment;
import com.p97.mfp._v4.ui.fragments.home.stationslist.StationsListFragment;
import com.p97.mfp.gulf.fragments.BottomSheetBehavior;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.preferences.BasePreferences;
import com.p97.opensourcesdk.network.BaseApiServices;
import com.p97.opensourcesdk.network.responses.AzureAuthConfigResponse;
import com.wuman.android.auth.DialogFragmentController;

import org.robolectric.Robolectric;

import java.time.Duration;

import backend.StubBackend;

/**
 * The app as the start command runs it (the backend stand-in as its base URL and
 * order-ahead host), MainActivity with its home fragments, and the seeded driver signed in through
 * the app's own Azure session. Requests run on the app's own schedulers, as on a device.
 */
public final class AppScreenTestSupport {

    public static final String TENANT = "YOUR_TENANT_ID";
    public static final String EMAIL = "driver@example.com";
    public static final String PASSWORD = "Fuel-2026!";
    public static final String STORE = "AU-1001";

    static StubBackend backend;

    private AppScreenTestSupport() {
    }

    /** The application with the backend stand-in behind its base-URL settings. */
    public static class App extends Application_ {
        @Override
        public void onCreate() {
            if (backend == null) backend = com.p97.mfp.StartApplication.start();
            com.p97.mfp.StartApplication.pointAt(this, backend);
            BasePreferences.setPreferenceString(this, TENANT, "tenant_id");
            // The app's own schedulers (a test run earlier in this sandbox may have swapped them).
            io.reactivex.plugins.RxJavaPlugins.reset();
            io.reactivex.android.plugins.RxAndroidPlugins.reset();
            // A click late in an earlier test left ButterKnife's clicks off: the post that turns them on went with its looper.
            try {
                java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
                enabled.setAccessible(true);
                enabled.setBoolean(null, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    public static StubBackend backend() {
        return backend;
    }

    /**
     * Answers the wallet PIN screen, when the activity asked for one (a PIN confirmed a moment ago
     * is not asked again), with the seeded driver's PIN.
     */
    public static void confirmPin(MainActivity main) {
        settle(main);
        org.robolectric.shadows.ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(main).getNextStartedActivityForResult();
        } while (request != null && !com.p97.mfp._v4.ui.activities.pin.PinActivity.class.getName()
                .equals(request.intent.getComponent().getClassName()));
        if (request == null) return;
        com.p97.mfp._v4.ui.activities.pin.PinActivity pin =
                Robolectric.buildActivity(com.p97.mfp._v4.ui.activities.pin.PinActivity.class, request.intent).setup().get();
        settle(pin);
        com.p97.gelsdk.widget.pinform.PinField field = pin.findViewById(com.p97.mfp.R.id.pinField);
        for (char digit : "2580".toCharArray()) field.insertNumber(digit - '0');
        waitFor(pin, () -> shadowOf(pin).getResultCode() == android.app.Activity.RESULT_OK);
        shadowOf(main).receiveResult(request.intent, android.app.Activity.RESULT_OK, shadowOf(pin).getResultIntent());
    }

    /** The e-mails the backend stand-in sent to the address, as JSON. */
    public static String outbox(String to) {
        return read(backend.baseUrl() + "stub/outbox?to=" + to);
    }

    /** What a stand-in answers at the address, as text. */
    public static String read(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Signs the seeded driver in on the sign-in page, as the login dialog does. */
    public static void signIn() {
        signIn(EMAIL, PASSWORD);
    }

    public static void signIn(String email, String password) {
        FragmentActivity activity = openSignIn(new ServicesFactory(), Application.getInstance().getAzureManager(),
                backend.baseUrl(), email, password);
        waitFor(activity, () -> Application.getInstance().getAzureManager().isLogin());
    }

    /** Loads the tenant's sign-in policies into the session and opens its sign-in page, where the user types these in. */
    public static FragmentActivity openSignIn(com.p97.opensourcesdk.network.BaseServicesFactory factory,
                                              com.p97.opensourcesdk.azure.BaseAzureSessionManager session,
                                              String baseUrl, String email, String password) {
        AzureAuthConfigResponse config = factory.createB2CService(BaseApiServices.BaseApiService.class,
                15L, 15L, 15L, baseUrl).getV4AzureAuthConfig(TENANT).blockingFirst().response;
        session.saveAzureAuthConfigResponse(config);
        DialogFragmentController.enterCredentials(email, password);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        session.showAzureSignUpSignInScreen(activity, null);
        return activity;
    }

    /**
     * Sets a feature of the tenant at the stand-in server (value null removes it) and lets the app
     * load its features, as its background job does.
     */
    public static void serverFeature(String key, Object value) {
        com.google.gson.JsonObject features = backend.seed.getAsJsonObject("partnerApi").getAsJsonObject("tenants")
                .getAsJsonObject(TENANT).getAsJsonObject("features");
        if (value == null) features.remove(key);
        else features.add(key, StubBackend.GSON.toJsonTree(value));
        loadFeatures();
    }

    /** Scrolls the control's scrolling parents to it, as a user scrolls a form or list to a control below the screen. */
    public static void scrollTo(View control) {
        control.requestRectangleOnScreen(new android.graphics.Rect(0, 0, control.getWidth(), control.getHeight()), true);
    }

    /** The languages and strings loaded into the process's Realm go: later tests start without them. */
    public static void forgetTexts() {
        io.realm.Realm.deleteRealm(Application.getInstance().getLanguageRealmConfig());
        io.realm.Realm.deleteRealm(Application.getInstance().getLanguageKeyValueRealmConfig());
        com.p97.mfp.internationalization.InternationalizationManager.resetTranslations();
    }

    /** Lets the app load the tenant's features from the stand-in server, as its background job does. */
    public static void loadFeatures() {
        boolean[] done = {false};
        com.p97.mfp.jobscheduler.BackgroundJobUtils.getEndpointsAndWalletProviders(new io.reactivex.disposables.CompositeDisposable(),
                new com.p97.mfp.jobscheduler.OnJobFinishedListener() {
                    @Override
                    public void onJobFinished() {
                        done[0] = true;
                    }

                    @Override
                    public void onJobFailed() {
                        throw new AssertionError("the features did not load");
                    }
                });
        waitFor(Robolectric.buildActivity(FragmentActivity.class).setup().get(), () -> done[0]);
    }

    public static void signOut() {
        DialogFragmentController.enterCredentials(null, null);
        Application.getInstance().getAzureManager().logout();
    }

    /** MainActivity as the splash screen starts it, with its home fragments. */
    public static MainActivity launchMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(main);
        return main;
    }

    /** A screens test that signs the driver out after each test. */
    public abstract static class SignsOut {

        @org.junit.After
        public void signOutAfterTheTest() {
            signOut();
        }
    }

    /** A screens test that starts with the seeded driver signed in on MainActivity and signs out after. */
    public abstract static class SignedIn extends SignsOut {

        protected MainActivity main;

        @org.junit.Before
        public void signInAndLaunchMain() {
            signIn();
            main = launchMain();
        }
    }

    /**
     * The device's last position fix, as the map keeps it from the fused location provider (the
     * provider needs Play services, which these tests' device does not have).
     */
    public static void deliverLocation(MainActivity main, double latitude, double longitude) {
        try {
            Fragment map = main.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG);
            java.lang.reflect.Field field = GELMapFragment.class.getDeclaredField("mLastLocation");
            field.setAccessible(true);
            android.location.Location location = new android.location.Location("fused");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            field.set(map, location);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The home card of the seeded station near the seeded position, its home data (and, if asked, the station's wallets) loaded. */
    public static void showHomeStation(MainActivity main, boolean withWallets) {
        deliverLocation(main, -33.8688, 151.2093);
        main.showStationDetails(STORE);
        waitFor(main, () -> main.getHomeInfoResponse() != null && (!withWallets || main.getStationWallets() != null));
    }

    /**
     * The Gulf or alternate home: its flag set before the body opens it, and the station card's and preview's layouts
     * those classes pick under either flag as they load (once a process, so an earlier home's may stand); after the body, the standard home's.
     */
    public static void onHome(boolean alternate, Runnable body) {
        com.p97.mfp.preferences.FeaturePreferences_.FeaturePreferencesEditor_ flags = Application.getFeaturePreferences().edit();
        (alternate ? flags.featureAlternateHomeScreen() : flags.featureGulfHomescreen()).put(true);
        flags.apply();
        homeLayouts("gulf_");
        try {
            body.run();
        } finally {
            homeLayouts("_v4_");
        }
    }

    private static void homeLayouts(String prefix) {
        try {
            for (String name : new String[]{"_v4_fragment_stationdetails_1", "_v4_fragment_stationdetails_2",
                    "_v4_fragment_stationdetails_1_with_krs_card", "_v4_fragment_stationdetails_2_with_krs_card", "_v4_fragment_stationdetailspreview"}) {
                java.lang.reflect.Field layout = (name.endsWith("preview") ? StationsDetailsPreviewFragment.class : StationDetailsFragment.class).getDeclaredField(name);
                layout.setAccessible(true);
                layout.setInt(null, R.layout.class.getField(name.replace("_v4_", prefix)).getInt(null));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * On the Gulf or alternate home, a finger on the map area, where the station search field sits under it, hides the
     * offers sheet and moves the home's panels away, so the list's row opens its station; hidden again, the search field
     * opens the search, and its Back closes it.
     */
    public static void rowAndSearchPastTheOffers(MainActivity main, Fragment promo) {
        View field = view(shown(main, SearchFragment.TAG), R.id.textview_search);
        fingerOn(field);
        settle(main);
        org.junit.Assert.assertEquals(5, BottomSheetBehavior.from(view(promo, R.id.framelayout)).getState());
        ScreenText.tapRow(list(shown(main, StationsListFragment.TAG), R.id.recyclerview), "Harbour Street Fuel");
        org.junit.Assert.assertEquals(4, BottomSheetBehavior.from(view(promo, R.id.framelayout)).getState());
        fingerOn(field);
        settle(main);
        tap(field);
        org.junit.Assert.assertEquals(View.VISIBLE, view(shown(main, SearchFragment.TAG), R.id.imageview_back).getVisibility());
        tap(view(shown(main, SearchFragment.TAG), R.id.imageview_back));
        settle(main);
    }

    /** From the home card of the seeded station, its History and the list's first purchase, after a header row and the day's section: its receipt. */
    public static Fragment receiptFromHistory(MainActivity main) {
        main.showStationDetails(STORE);
        Fragment home = shown(main, StationDetailsFragment.TAG);
        waitFor(main, () -> view(home, R.id.filledactionbutton_history).isEnabled());
        tap(view(home, R.id.filledactionbutton_history));
        Fragment history = shown(main, TransactionHistoryListFragment.TAG);
        waitFor(main, () -> list(history, R.id.recyclerview).getAdapter() != null && list(history, R.id.recyclerview).getAdapter().getItemCount() > 2);
        list(history, R.id.recyclerview).scrollToPosition(2);
        tap(list(history, R.id.recyclerview).findViewHolderForAdapterPosition(2).itemView);
        return shown(main, TransactionDetailsFragment.TAG);
    }

    /** The pump keypad at the seeded self-service station. */
    public static void atTheStation(MainActivity main) {
        showHomeStation(main, true);
        main.showSelectPump();
    }

    /** At the seeded full-service station, where the attendant's amount is asked, with its wallets known. */
    public static void atTheFullServiceStation(MainActivity main) {
        deliverLocation(main, -33.8836, 151.1518);
        main.showStationDetails("AU-1002");
        waitFor(main, () -> main.getStationDetails() != null && main.getStationDetails().isFullService() && main.getStationWallets() != null);
    }

    /** Types the number on the keypad shown under the tag and taps its action button. */
    public static Fragment enterNumber(MainActivity main, String tag, String number) {
        Fragment keypad = shown(main, tag);
        typeDigits(view(keypad, com.p97.mfp.R.id.gelKeyboard), number);
        tap(view(keypad, com.p97.mfp.R.id.round_button_action));
        settle(main);
        return keypad;
    }

    /** The payment screen, once the pump's check at the server has opened it. */
    public static Fragment pay(MainActivity main) {
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(com.p97.mfp._v4.ui.fragments.payment.payatpump.PayAtPumpFragment.TAG) != null);
        return shown(main, com.p97.mfp._v4.ui.fragments.payment.payatpump.PayAtPumpFragment.TAG);
    }

    /** The payment screen for the pump at the seeded self-service station. */
    public static Fragment payAtPump(MainActivity main, String pump) {
        atTheStation(main);
        enterNumber(main, com.p97.mfp._v4.ui.fragments.selectpump.SelectPumpSecondFragment.TAG, pump);
        return pay(main);
    }

    /** Taps the payment screen's pay button once it is on. */
    public static void proceed(MainActivity main, Fragment pay) {
        waitFor(main, () -> view(pay, com.p97.mfp.R.id.textview_proceedpayment).isEnabled());
        tap(view(pay, com.p97.mfp.R.id.textview_proceedpayment));
    }

    /**
     * After a locked PIN, with the driver's credentials entered for the sign-in page: the home signs the driver in
     * again once (it restarts once), the start that follows asks one new PIN, and the driver sets it. Homes left
     * behind close as on a device. Gives the new home.
     */
    public static MainActivity signInAgainWithANewPin(org.robolectric.android.controller.ActivityController<MainActivity> home,
            String newPin) throws InterruptedException {
        java.util.List<android.content.Intent> restarts = new java.util.ArrayList<>();
        java.util.function.BooleanSupplier restarted = () -> {
            for (android.content.Intent started; (started = shadowOf(home.get()).getNextStartedActivity()) != null; ) {
                if (started.hasExtra("AZURE_POLICIES_TYPE") && MainActivity.class.getName().equals(started.getComponent().getClassName())) restarts.add(started);
            }
            return !restarts.isEmpty();
        };
        waitFor(home.get(), restarted);
        settle(home.get());
        restarted.getAsBoolean();
        org.junit.Assert.assertEquals(1, restarts.size());
        // The signed-out home closes, then the signed-in one once it has opened the start.
        home.pause().stop().destroy();
        org.robolectric.android.controller.ActivityController<MainActivity> restart = Robolectric.buildActivity(MainActivity.class, restarts.get(0)).setup();
        android.content.Intent start = shadowOf(restart.get()).getNextStartedActivity();
        restart.pause().stop().destroy();
        MainActivity main = com.p97.mfp.AppStart.start(start, null).main;
        settle(main);
        java.util.List<android.content.Intent> pins = new java.util.ArrayList<>();
        for (android.content.Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (com.p97.mfp._v4.ui.activities.pin.PinActivity.class.getName().equals(started.getComponent().getClassName())) pins.add(started);
        }
        org.junit.Assert.assertEquals(1, pins.size());
        com.p97.mfp._v4.ui.activities.pin.PinActivity pin = Robolectric.buildActivity(com.p97.mfp._v4.ui.activities.pin.PinActivity.class, pins.get(0)).setup().get();
        typeDigits(pin.findViewById(com.p97.mfp.R.id.gelKeyboard), newPin);
        waitFor(pin, () -> ((com.p97.gelsdk.widget.pinform.PinField) pin.findViewById(com.p97.mfp.R.id.pinField)).getDigits().isEmpty());
        typeDigits(pin.findViewById(com.p97.mfp.R.id.gelKeyboard), newPin);
        waitFor(pin, pin::isFinishing);
        org.junit.Assert.assertEquals(android.app.Activity.RESULT_OK, shadowOf(pin).getResultCode());
        return main;
    }

    /**
     * Taps a control as a user can: it is shown, has a size and shows a word or an icon (its own,
     * or one of the views inside it). Every screens test taps through this.
     */
    public static void tap(View control) {
        assertTappable(control);
        control.performClick();
    }

    /** Taps a control as {@link #tap} does, the screen laid out first, as it is before a user sees it, and scrolled to the control. */
    public static void scrollAndTap(View control) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        scrollTo(control);
        tap(control);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the linked words of a text as the tap check taps a control: the text is shown, has a size
     * and shows the words, and the link on them runs.
     */
    public static void tapLink(android.widget.TextView text, String words) {
        int start = text.getText().toString().indexOf(words);
        if (!text.isShown() || text.getWidth() == 0 || text.getHeight() == 0 || start < 0) {
            throw new AssertionError("\"" + words + "\" is not shown");
        }
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        for (android.text.style.ClickableSpan link : spanned.getSpans(start, start + words.length(), android.text.style.ClickableSpan.class)) {
            if (spanned.getSpanStart(link) <= start && spanned.getSpanEnd(link) >= start + words.length()) {
                link.onClick(text);
                return;
            }
        }
        throw new AssertionError("\"" + words + "\" is no link");
    }

    /** Fails unless a finger can tap the control: shown, with a size and a word or icon, and reached by a touch at its centre. */
    public static void assertTappable(View control) {
        String name = control.getId() > 0 && (control.getId() >>> 24) != 0 ? control.getResources().getResourceEntryName(control.getId()) : control.toString();
        if (!control.isShown()) throw new AssertionError(name + " is not shown");
        if (control.getWidth() == 0 || control.getHeight() == 0) throw new AssertionError(name + " has no size");
        if (!showsWordOrIcon(control)) throw new AssertionError(name + " shows no word or icon");
        View found = touchedAtCentre(control);
        if (found == null) throw new AssertionError(name + " takes no touch at its centre");
        // A list takes the touch for its rows itself.
        boolean listRow = found instanceof android.widget.AdapterView && isInside(control, found);
        for (View v = found; v != control && !listRow; v = (View) v.getParent()) {
            if (!(v.getParent() instanceof View)) throw new AssertionError(name + " is covered by " + found);
        }
    }

    private static boolean isInside(View view, View group) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) if (p == group) return true;
        return false;
    }

    /** A finger's tap (down, then up) at the view's centre, sent through its window: whatever lies over the view there takes it. */
    public static void fingerOn(View view) {
        float[] centre = centreInWindow(view);
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, centre[0], centre[1], 0));
        }
    }

    /** The control's centre in its window's root view. */
    private static float[] centreInWindow(View control) {
        int[] at = new int[2];
        int[] rootAt = new int[2];
        control.getLocationInWindow(at);
        control.getRootView().getLocationInWindow(rootAt);
        return new float[]{at[0] - rootAt[0] + control.getWidth() / 2f, at[1] - rootAt[1] + control.getHeight() / 2f};
    }

    /** The view that a finger's touch at the control's centre reaches through its window (the innermost one that takes it). */
    private static View touchedAtCentre(View control) {
        View root = control.getRootView();
        float[] centre = centreInWindow(control);
        float x = centre[0];
        float y = centre[1];
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        View found = null;
        try {
            java.lang.reflect.Field first = android.view.ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            View v = root;
            while (v instanceof android.view.ViewGroup) {
                Object target = first.get(v);
                if (target == null) break;
                java.lang.reflect.Field child = target.getClass().getDeclaredField("child");
                child.setAccessible(true);
                v = (View) child.get(target);
                found = v;
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        android.view.MotionEvent cancel = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_CANCEL, x, y, 0);
        root.dispatchTouchEvent(cancel);
        down.recycle();
        cancel.recycle();
        return found;
    }

    private static boolean showsWordOrIcon(View v) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) return false;
        if (v instanceof android.widget.TextView) {
            android.widget.TextView text = (android.widget.TextView) v;
            if (text.getText().toString().trim().length() > 0) return true;
            for (android.graphics.drawable.Drawable d : text.getCompoundDrawables()) if (d != null) return true;
        }
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) if (showsWordOrIcon(group.getChildAt(i))) return true;
        }
        return false;
    }

    /** Taps the digits on a number pad (gelsdk keyboard keys button0..button9). */
    public static void typeDigits(View keypad, String digits) {
        int[] keys = {com.p97.mfp.R.id.button0, com.p97.mfp.R.id.button1, com.p97.mfp.R.id.button2, com.p97.mfp.R.id.button3,
                com.p97.mfp.R.id.button4, com.p97.mfp.R.id.button5, com.p97.mfp.R.id.button6, com.p97.mfp.R.id.button7,
                com.p97.mfp.R.id.button8, com.p97.mfp.R.id.button9};
        for (char d : digits.toCharArray()) tap(keypad.findViewById(keys[d - '0']));
    }

    /** Runs the main looper and lets background work (coroutines, Realm) finish. */
    public static void settle(FragmentActivity activity) {
        for (int i = 0; i < 20; i++) {
            idle();
            activity.getSupportFragmentManager().executePendingTransactions();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The fragment shown under the tag once queued work has run. */
    public static Fragment shown(FragmentActivity activity, String tag) {
        settle(activity);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Settles until the condition holds (background loads finish), at most five seconds. */
    public static void waitFor(FragmentActivity activity, java.util.function.BooleanSupplier condition) {
        await(() -> {
            settle(activity);
            return condition.getAsBoolean();
        }, 5000, () -> "the screen did not reach the expected state");
    }

    /**
     * The one polling wait of the tests: runs the main looper (its clock moving on) and lets background work
     * run until the condition holds; past the timeout it fails with the message.
     */
    public static void await(java.util.function.BooleanSupplier condition, long timeoutMillis,
                             java.util.function.Supplier<String> message) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError(message.get());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A list as its screen lays it out, so its rows can be tapped. */
    public static androidx.recyclerview.widget.RecyclerView list(Fragment fragment, int id) {
        idle();
        return (androidx.recyclerview.widget.RecyclerView) view(fragment, id);
    }

    public static View view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }
}
