package com.obrito.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.StubBackend;

/**
 * Starts the backend stand-in, points the plug-in at it through its own setting and initializes
 * it the way the host app does (program 0, no config id, the client key); the screen tests extend
 * it and find the plug-in's container on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.p97.mfp.ShadowGoogleApiAvailability.class, PlayServicesShadows.Installer.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.security"})
public abstract class PluginTestSupport {

    static final String CLIENT_KEY = "test-client-key";

    StubBackend backend;
    android.view.View root;

    @Before
    public void showPlugInOnStandIn() throws Exception {
        backend = startBackend();
        initialize(backend);
        root = root(showPlugIn());
    }

    @After
    public void closePlugIn() {
        close(backend);
    }

    static StubBackend startBackend() throws Exception {
        return new StubBackend().start();
    }

    static String base(StubBackend backend) {
        String url = backend.baseUrl();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** Initializes the plug-in against the stand-in; returns what onPluginInitializeComplete reported. */
    static boolean initialize(StubBackend backend) throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        SypiLogger.setEnabled(true);
        Application app = RuntimeEnvironment.getApplication();
        final AtomicReference<Boolean> result = new AtomicReference<>();
        SynchronyPlugIn.ConfigListener listener = new SynchronyPlugIn.ConfigListener() {
            @Override
            public void onConfigUpdated() {
            }

            @Override
            public void onPluginInitializeComplete(boolean success) {
                result.set(success);
            }

            @Override
            public void onLogInStatusChanged(boolean loggedIn) {
            }
        };
        SynchronyPlugIn plugIn = SynchronyPlugIn.getInstance();
        plugIn.addConfigListener(listener);
        plugIn.setServicesDomain(base(backend));
        System.setProperty("com.obrito.plugin.files.url", base(backend));
        plugIn.initialize(app, 0, "", CLIENT_KEY);
        await(() -> result.get() != null, 20000);
        plugIn.removeConfigListener(listener);
        return result.get();
    }

    /** The program config with one setting changed, loaded the way the plug-in reads its cached copy. */
    static void setConfig(String key, Object value) {
        JsonObject config = JsonParser.parseString(PrefsStore.prefs().getString("SynchronyPlugIn.ConfigPrefKey", "")).getAsJsonObject();
        config.add(key, value instanceof Boolean ? new com.google.gson.JsonPrimitive((Boolean) value)
                : new com.google.gson.JsonPrimitive(String.valueOf(value)));
        PrefsStore.putString("SynchronyPlugIn.ConfigPrefKey", config.toString());
        SypiConfig.loadFromDisk();
    }

    /** Hosts the plug-in's container fragment in an activity, as the wallet screen does. */
    static androidx.fragment.app.FragmentActivity showPlugIn() {
        shown = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        androidx.fragment.app.FragmentActivity activity = shown.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SynchronyPlugInFragment(), "sypi").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> shown;

    /** Closes the host screen (its plug-in fragment detaches) and stops the stand-in. */
    static void close(StubBackend backend) {
        if (shown != null) {
            shown.pause().stop().destroy();
            shown = null;
        }
        screen = null;
        backend.close();
    }

    /** The first view of the given type on screen, or null. */
    static <T extends android.view.View> T find(android.view.View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for a view of the given type on screen and returns it. */
    static <T extends android.view.View> T awaitFind(android.view.View root, Class<T> type) throws InterruptedException {
        await(() -> find(root, type) != null);
        return find(root, type);
    }

    /** Taps a control a user can see: shown, with a size, with a word or icon. */
    public static void tap(android.view.View control) {
        com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.scrollAndTap(control);
    }

    /** Taps a row of a list as shown on screen (shown, with a size, with a word or icon). */
    static void tapRow(android.widget.AdapterView<?> list, int position) throws InterruptedException {
        await(() -> list.getChildCount() > 0);
        // Scrolled to, as a user scrolls the list.
        if (position > list.getLastVisiblePosition()) list.setSelection(position);
        await(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        android.view.View row = list.getChildAt(position - list.getFirstVisiblePosition());
        tap(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The shown texts and buttons under the view that show no word (blank labels), for assertions. */
    static String blanks(android.view.View v) {
        if (!v.isShown()) return "";
        if (v instanceof android.widget.TextView && !(v instanceof android.widget.EditText)
                && ((android.widget.TextView) v).getText().toString().trim().isEmpty()) {
            return dump(v);
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(blanks(g.getChildAt(i)));
        }
        return sb.toString();
    }

    /** The visible view tree with texts, for failure messages. */
    static String dump(android.view.View v) {
        StringBuilder sb = new StringBuilder();
        dump(v, "", sb);
        return sb.toString();
    }

    private static void dump(android.view.View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        sb.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
            }
        }
        if (v instanceof android.widget.TextView) sb.append(" \"").append(((android.widget.TextView) v).getText()).append('"');
        sb.append('\n');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", sb);
        }
    }

    static android.view.View root(androidx.fragment.app.FragmentActivity activity) {
        screen = activity.getSupportFragmentManager().findFragmentByTag("sypi").getView();
        return activity.getSupportFragmentManager().findFragmentByTag("sypi").getView();
    }

    /** The first screen's login link, then the login page. */
    static LoginView2 openLogin(android.view.View root) throws Exception {
        await(() -> root.findViewById(R.id.loginLink) != null && root.findViewById(R.id.loginLink).isShown());
        tap(root.findViewById(R.id.loginLink));
        return awaitFind(root, LoginView2.class);
    }

    /** The login page, opened again from the first screen when the plug-in went back there, ready for typing. */
    static LoginView2 loginPage(android.view.View root) throws Exception {
        await(() -> find(root, LoginView2.class) != null
                || (root.findViewById(R.id.loginLink) != null && root.findViewById(R.id.loginLink).isShown()));
        LoginView2 page = find(root, LoginView2.class);
        if (page == null) page = openLogin(root);
        LoginView2 shown = page;
        await(() -> shown.findViewById(R.id.usernameField).isEnabled());
        return shown;
    }

    /** Types the user and password on the login page and taps its login button once it is enabled. */
    static void signIn(LoginView2 login, String user, String password) throws Exception {
        type(login, R.id.usernameField, user);
        type(login, R.id.passwordField, password);
        await(() -> login.findViewById(R.id.loginButton).isEnabled());
        tap(login.findViewById(R.id.loginButton));
    }

    /** From the first screen through the login page, OTP and the account picker to the account summary. */
    static AccountSummaryView login(android.view.View root, StubBackend backend, String user, String password,
                                    int cardIndex) throws Exception {
        signIn(loginPage(root), user, password);
        await(() -> find(root, OtpPhoneView.class) != null || find(root, MultiAccountSelectView.class) != null
                || find(root, AccountSummaryView.class) != null || find(root, RewardsView.class) != null);
        if (find(root, OtpPhoneView.class) != null) {
            passcode(root, backend);
            await(() -> find(root, MultiAccountSelectView.class) != null || find(root, AccountSummaryView.class) != null);
        }
        if (find(root, MultiAccountSelectView.class) != null) {
            android.widget.ListView cards = find(root, MultiAccountSelectView.class).findViewById(R.id.cardList);
            tapRow(cards, cardIndex);
        }
        // A login without a one-time passcode opens the rewards section first.
        await(() -> find(root, AccountSummaryView.class) != null || find(root, RewardsView.class) != null);
        if (find(root, AccountSummaryView.class) == null) {
            selectTab(root, "Account");
            await(() -> find(root, AccountSummaryView.class) != null);
        }
        return find(root, AccountSummaryView.class);
    }

    /** Selects a tab of the plug-in by its label. */
    static void selectTab(android.view.View root, String label) {
        com.google.android.material.tabs.TabLayout tabs = root.findViewById(R.id.sypi_fragment_container_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (label.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                return;
            }
        }
        throw new AssertionError("no tab " + label + "\n" + dump(root));
    }

    /** The texts of every group and row of an expandable list, as its adapter builds them. */
    static String listText(android.widget.ExpandableListView list) {
        android.widget.ExpandableListAdapter a = list.getExpandableListAdapter();
        StringBuilder sb = new StringBuilder();
        for (int g = 0; g < a.getGroupCount(); g++) {
            sb.append(dump(a.getGroupView(g, true, null, list)));
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                sb.append(dump(a.getChildView(g, c, c == a.getChildrenCount(g) - 1, null, list)));
            }
        }
        return sb.toString();
    }

    /** Types the text into the field with the id. */
    public static void type(android.view.View parent, int id, String text) {
        ((android.widget.EditText) parent.findViewById(id)).setText(text);
    }

    /** The texts of every row of a list, as its adapter builds them. */
    static String listText(android.widget.AdapterView<?> list) {
        android.widget.Adapter a = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) sb.append(dump(a.getView(i, null, list)));
        return sb.toString();
    }

    /** The shown button with the given text. */
    static android.widget.Button button(android.view.View root, String text) {
        if (root instanceof android.widget.Button && root.isShown()
                && text.contentEquals(((android.widget.Button) root).getText())) {
            return (android.widget.Button) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.Button b = button(g.getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Chooses the first phone and delivery method on the one-time-passcode page and sends. */
    static void requestCode(android.view.View root) throws Exception {
        OtpPhoneView phones = awaitFind(root, OtpPhoneView.class);
        tap(((android.widget.RadioGroup) phones.findViewById(R.id.phoneNumberGroup)).getChildAt(0));
        tap(((android.widget.RadioGroup) phones.findViewById(R.id.deliveryGroup)).getChildAt(0));
        tap(phones.findViewById(R.id.btnNext));
        await(() -> find(root, OtpVerifyView.class) != null);
    }

    /** Enters the code on the passcode's verify page and taps verify once it is enabled. */
    static void enterCode(android.view.View root, String code) throws Exception {
        OtpVerifyView verify = find(root, OtpVerifyView.class);
        type(verify, R.id.otpInput, code);
        await(() -> verify.findViewById(R.id.btnVerify).isEnabled());
        tap(verify.findViewById(R.id.btnVerify));
    }

    /** Chooses the first phone and delivery method on the one-time-passcode page, sends, and enters the code. */
    static void passcode(android.view.View root, StubBackend backend) throws Exception {
        requestCode(root);
        enterCode(root, lastCode(backend));
    }

    /** The message of the newest dialog on screen, or "" when none is showing. */
    static String dialogMessage() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        android.widget.TextView message = d.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Presses OK (the positive button, else the neutral one) of the newest dialog. */
    static void confirmDialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        for (int which : new int[]{android.content.DialogInterface.BUTTON_POSITIVE, android.content.DialogInterface.BUTTON_NEUTRAL}) {
            android.widget.Button b = d instanceof androidx.appcompat.app.AlertDialog
                    ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                    : ((android.app.AlertDialog) d).getButton(which);
            if (b != null && b.getVisibility() == android.view.View.VISIBLE) {
                tap(b);
                return;
            }
        }
    }

    static String text(android.view.View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    /** The view tree printed when an await fails. */
    static android.view.View screen;

    /** Runs the main looper until the condition holds. */
    static void await(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.await(condition, timeoutMillis, () -> "condition not reached in "
                + timeoutMillis + " ms" + (screen == null ? "" : "\n" + dump(screen)));
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        await(condition, 10000);
    }

    /** Runs the main looper for the given time, so that what is still on its way arrives. */
    static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > end);
    }

    /** The codes the stand-in has delivered, newest last. */
    static JsonArray outbox(StubBackend backend) {
        return get(backend, "/obrito/outbox");
    }

    /** A JSON array the stand-in reports at the given path. */
    static JsonArray get(StubBackend backend, String path) {
        return JsonParser.parseString(com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.read(base(backend) + path)).getAsJsonArray();
    }

    static String lastCode(StubBackend backend) throws Exception {
        JsonArray box = outbox(backend);
        JsonObject last = box.get(box.size() - 1).getAsJsonObject();
        return last.get("code").getAsString();
    }
}
