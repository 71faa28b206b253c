package com.sylatix.mp.checkout;

import static com.obrito.plugin.PluginTestSupport.tap;
import static com.obrito.plugin.PluginTestSupport.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sylatix.mp.checkout.merchant.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import androidkeystore.AndroidKeyStoreProvider;
import backend.StubBackend;

/**
 * The SDK's tests: one backend stand-in (the SDK keeps its wallet URL for the life of the process,
 * so the server is made once and its URL is the environment URL setting), a fresh SDK core per test,
 * and the merchant's checkout callback.
 */
public abstract class SylatixTestSupport {

    private static StubBackend backend;

    protected Application app;
    protected boolean initOk;
    protected MasterpassError initError;
    protected Bundle completed;
    protected MasterpassError checkoutError;
    protected String checkoutId = "checkout-1";

    protected final MasterpassCheckoutCallback callback = new MasterpassCheckoutCallback() {
        @Override
        public MasterpassCheckoutRequest getCheckoutRequest() {
            return request(checkoutId);
        }

        @Override
        public void onCheckoutComplete(Bundle bundle) {
            completed = bundle;
        }

        @Override
        public void onCheckoutError(MasterpassError masterpassError) {
            checkoutError = masterpassError;
        }
    };

    protected final MasterpassInitCallback initCallback = new MasterpassInitCallback() {
        @Override
        public void onInitSuccess() {
            initOk = true;
        }

        @Override
        public void onInitError(MasterpassError masterpassError) {
            initError = masterpassError;
        }
    };

    @Before
    public void clearSdk() throws Exception {
        // Spinners tell their listener of a selection when it changes, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        backend();
        app = RuntimeEnvironment.getApplication();
        AndroidKeyStoreProvider.install();
        Analytics.clearInstance();
    }

    @After
    public void tearDownSdk() {
        AndroidKeyStoreProvider.uninstall();
        System.clearProperty("robolectric.useRealSpinnerSelection");
        reset();
    }

    /** A test that starts with the SDK initialised and the device forgotten. */
    public abstract static class Initialized extends SylatixTestSupport {

        @Before
        public void initializeSdk() throws Exception {
            initialize();
        }
    }

    /** Drops the SDK core, as a new process would. */
    public static void reset() {
        Analytics.clearInstance();
    }

    public static synchronized StubBackend backend() throws Exception {
        if (backend == null) {
            backend = new StubBackend().start();
        }
        System.setProperty("com.sylatix.mp.checkout.url.SANDBOX", backend.baseUrl().substring(0, backend.baseUrl().length() - 1));
        return backend;
    }

    static MasterpassMerchantConfiguration configuration(Application app) {
        return new MasterpassMerchantConfiguration.Builder()
                .setContext(app)
                .setEnvironment("SANDBOX")
                .setLocale(new Locale("en", "US"))
                .setMerchantName("Example Merchant")
                .setExpressCheckoutEnabled(false)
                .setCheckoutId("checkout-1")
                .build();
    }

    static MasterpassCheckoutRequest request(String checkoutId) {
        ArrayList<NetworkType> networks = new ArrayList<>();
        networks.add(new NetworkType("MASTER"));
        networks.add(new NetworkType("VISA"));
        return new MasterpassCheckoutRequest.Builder()
                .setCheckoutId(checkoutId)
                .setCartId("cart-1")
                .setAmount(new Amount(100L, "USD"))
                .setAllowedNetworkTypes(networks)
                .isShippingRequired(false)
                .build();
    }

    /** Initializes the SDK against the stand-in; on success the device is one the wallet does not know. */
    protected void initialize() throws Exception {
        MasterpassMerchant.initialize(configuration(app), initCallback);
        await(() -> initOk || initError != null);
        if (initOk) {
            forgetDevice();
        }
    }

    /** Starts a checkout; the wallet screen it opens. */
    protected Intent checkout() {
        MasterpassMerchant.masterpassCheckout(callback);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the main looper, where the SDK delivers its answers, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.await(condition, 20000, () -> "the SDK did not get there in time");
    }

    static String fetch(String path) throws Exception {
        return com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.read(backend().baseUrl() + path);
    }

    /**
     * As a browser would: opens the page, sends its form with the fields (to the form's action, or
     * back to the page) and answers where the wallet sends the browser next.
     */
    static String submit(String pageUrl, String fields) throws Exception {
        String html = com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.read(pageUrl);
        java.util.regex.Matcher action = java.util.regex.Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        HttpURLConnection post = (HttpURLConnection) new URL(new URL(pageUrl), action.find() ? action.group(1) : pageUrl)
                .openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(fields.getBytes(StandardCharsets.UTF_8));
        post.getInputStream().close();
        return post.getHeaderField("Location");
    }

    public static JsonObject getObject(String path) throws Exception {
        return JsonParser.parseString(fetch(path)).getAsJsonObject();
    }

    /** The wallet's record of a completed checkout. */
    static JsonObject transaction(Bundle completed) throws Exception {
        return getObject("sylatix/transactions/" + completed.getString("TransactionId"));
    }

    private static com.google.gson.JsonArray outbox() throws Exception {
        return JsonParser.parseString(fetch("sylatix/outbox")).getAsJsonArray();
    }

    /** The last passcode the wallet "sent" to the address. */
    static String lastCode(String email) throws Exception {
        String code = null;
        for (com.google.gson.JsonElement m : outbox()) {
            if (email.equals(m.getAsJsonObject().get("recipient").getAsString())) {
                code = m.getAsJsonObject().get("code").getAsString();
            }
        }
        return code;
    }

    /** The titles of the error dialogs shown so far (the progress spinner is a dialog too). */
    static java.util.List<String> errorTitles() {
        java.util.List<String> titles = new ArrayList<>();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            android.widget.TextView title = dialog.findViewById(R.id.dialog_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The unrecognised-user screen the intent opens, at its sign-in. */
    static MexUnrecognizedActivity openSignIn(Intent intent) throws Exception {
        MexUnrecognizedActivity activity = Robolectric.buildActivity(MexUnrecognizedActivity.class, intent).setup().get();
        await(() -> content(activity) instanceof SignInFragment);
        return activity;
    }

    /**
     * On the unrecognised-user screen the intent opens: signs in with e-mail and password, enters
     * the passcode the wallet sent and continues with the first card of the list.
     */
    public static MexUnrecognizedActivity signInAndPay(Intent intent, String email, String password) throws Exception {
        MexUnrecognizedActivity activity = signInToCards(intent, email, password);
        tap(activity.findViewById(R.id.button_continue));
        return activity;
    }

    /**
     * Signs in and, once the page's own request for a passcode has its answer, enters the first passcode
     * the sign-in sent, up to the wallet's card list (or the PIN choice, when the wallet asks one).
     */
    static MexUnrecognizedActivity signInToCards(Intent intent, String email, String password) throws Exception {
        int sent = outbox().size();
        MexUnrecognizedActivity activity = signInToPasscode(intent, email, password);
        await(() -> ((android.widget.TextView) activity.findViewById(R.id.subtitleText_otp)).getText().toString().contains("****"));
        return enterCode(activity, outbox().get(sent).getAsJsonObject().get("code").getAsString());
    }

    /** Signs in with e-mail and password, up to the passcode page. */
    static MexUnrecognizedActivity signInToPasscode(Intent intent, String email, String password) throws Exception {
        MexUnrecognizedActivity activity = openSignIn(intent);
        type(activity.getWindow().getDecorView(), R.id.editText_account, email);
        type(activity.getWindow().getDecorView(), R.id.editText_password, password);
        tap(activity.findViewById(R.id.button_continue));
        await(() -> content(activity) instanceof OtpFragment);
        return activity;
    }

    /** Enters the last passcode sent to the recipient and continues. */
    static <A extends FragmentActivity> A enterPasscode(A activity, String recipient) throws Exception {
        return enterCode(activity, lastCode(recipient));
    }

    private static <A extends FragmentActivity> A enterCode(A activity, String code) throws Exception {
        type(activity.getWindow().getDecorView(), R.id.editText_passcode, code);
        tap(activity.findViewById(R.id.button_continue));
        await(() -> !(content(activity) instanceof OtpFragment));
        return activity;
    }

    /** Fills in the add-card form for the card, the expiry last. */
    static void fillCard(FragmentActivity activity, String number, String expiry) {
        android.view.View form = activity.getWindow().getDecorView();
        type(form, R.id.editText_first_name, "Alex");
        type(form, R.id.editText_last_name, "Morgan");
        type(form, R.id.editText_card_number, number);
        type(form, R.id.editText_cvc, "123");
        selectCountry(activity);
        type(form, R.id.editText_zip, "30030");
        type(form, R.id.editText_expiry, expiry);
    }

    /** The new-wallet form from the sign-in screen, filled in for the person and card. */
    static void fillRegistration(MexUnrecognizedActivity activity, String email, String password, String card) throws Exception {
        ((SignInFragment) content(activity)).navigateToRegister();
        await(() -> content(activity) instanceof RegisterNewAccountFragment);
        type(activity.getWindow().getDecorView(), R.id.editText_email_address, email);
        type(activity.getWindow().getDecorView(), R.id.editText_phone_number, "4045550199");
        type(activity.getWindow().getDecorView(), R.id.editText_password, password);
        type(activity.getWindow().getDecorView(), R.id.editText_first_name, "Riley");
        type(activity.getWindow().getDecorView(), R.id.editText_last_name, "New");
        type(activity.getWindow().getDecorView(), R.id.editText_card_number, card);
        type(activity.getWindow().getDecorView(), R.id.editText_expiry, "11/33");
        type(activity.getWindow().getDecorView(), R.id.editText_cvc, "321");
        selectCountry(activity);
        type(activity.getWindow().getDecorView(), R.id.editText_zip, "30030");
    }

    /** Picks the first country of the card's country list, and lets the screen lay out the choice. */
    static void selectCountry(FragmentActivity activity) {
        ((android.widget.Spinner) activity.findViewById(R.id.spinner_country)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /**
     * "Forget me" for the wallet: the SDK keeps its preferences for the process, so each test starts
     * from a device the wallet does not know.
     */
    static void forgetDevice() {
        Analytics.getInstance().resetWithSession("101", null);
    }
}
