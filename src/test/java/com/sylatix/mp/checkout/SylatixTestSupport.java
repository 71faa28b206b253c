package com.sylatix.mp.checkout;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sylatix.mp.checkout.merchant.R;

import org.robolectric.Robolectric;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.StubBackend;

/**
 * One backend stand-in for the SDK's tests: the SDK keeps its wallet URL for the life of the
 * process, so the server and the environment URL setting are made once.
 */
final class SylatixTestSupport {

    private static StubBackend backend;

    private SylatixTestSupport() {
    }

    static synchronized StubBackend backend() throws Exception {
        if (backend == null) {
            backend = new StubBackend().start();
            String base = backend.baseUrl().substring(0, backend.baseUrl().length() - 1);
            System.setProperty("com.sylatix.mp.checkout.url.SANDBOX", base);
        }
        return backend;
    }

    /** Runs the main looper, where the SDK delivers its answers, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the SDK did not get there in time");
        }
    }

    static JsonArray get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend().baseUrl() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        }
    }

    static JsonObject getObject(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend().baseUrl() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The last passcode the wallet "sent" to the address. */
    static String lastCode(String email) throws Exception {
        String code = null;
        for (com.google.gson.JsonElement m : get("sylatix/outbox")) {
            if (email.equals(m.getAsJsonObject().get("recipient").getAsString())) {
                code = m.getAsJsonObject().get("code").getAsString();
            }
        }
        return code;
    }

    static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * On the unrecognised-user screen the intent opens: signs in with e-mail and password, enters
     * the passcode the wallet sent and continues with the first card of the list.
     */
    static MexUnrecognizedActivity signInAndPay(Intent intent, String email, String password) throws Exception {
        MexUnrecognizedActivity activity = signInToCards(intent, email, password);
        activity.findViewById(R.id.button_continue).performClick();
        return activity;
    }

    /** Signs in and enters the passcode, up to the wallet's card list. */
    static MexUnrecognizedActivity signInToCards(Intent intent, String email, String password) throws Exception {
        MexUnrecognizedActivity activity = Robolectric.buildActivity(MexUnrecognizedActivity.class, intent).setup().get();
        await(() -> content(activity) instanceof SignInFragment);
        ((EditText) activity.findViewById(R.id.editText_account)).setText(email);
        ((EditText) activity.findViewById(R.id.editText_password)).setText(password);
        activity.findViewById(R.id.button_continue).performClick();
        await(() -> content(activity) instanceof OtpFragment);
        ((EditText) activity.findViewById(R.id.editText_passcode)).setText(lastCode(email));
        activity.findViewById(R.id.button_continue).performClick();
        await(() -> content(activity) instanceof CheckoutWithTokenFragment);
        return activity;
    }

    /**
     * "Forget me" for the wallet: the SDK keeps its preferences for the process, so each test starts
     * from a device the wallet does not know.
     */
    static void forgetDevice() {
        Analytics.getInstance().resetWithSession("101", null);
    }
}
