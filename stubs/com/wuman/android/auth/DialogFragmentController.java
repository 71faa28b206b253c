/*
 * Stand-in for wuman android-oauth-client's DialogFragmentController. The sign-in web page cannot be shown here,
 * so the page is fetched as the browser would fetch it, without following its redirect: the sign-in service
 * redirects to the redirect URI with "code" (or "error"/"error_description"), which is answered. What the user
 * would type into the page (e-mail and password, see enterCredentials) is posted as the page's form. When the page
 * shows again (with its error, e.g. a wrong password), it waits for what the user types next and posts that; with
 * nothing typed any more (enterCredentials(null, null)) the page is closed. The dialog hooks (style, view, progress)
 * are kept for subclasses; no dialog is shown.
 */
package com.wuman.android.auth;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.wuman.android.auth.oauth2.implicit.ImplicitResponseUrl;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class DialogFragmentController implements AuthorizationDialogController {

    private final FragmentManager fragmentManager;
    /** The sign-in form's fields as the user filled them in, or null when nothing was typed. */
    private static volatile String enteredForm;
    /** The page shown again after a try, with its error, while it waits for the user's next try; else null. */
    private static volatile String shownPage;
    private static final Object typing = new Object();

    /** What the user types into the sign-in page: the e-mail and password posted with the page's form. */
    public static void enterCredentials(String username, String password) {
        synchronized (typing) {
            enteredForm = username == null ? null
                    : "username=" + Uri.encode(username) + "&password=" + Uri.encode(password == null ? "" : password);
            typing.notifyAll();
        }
    }

    /** The sign-in page as it shows again after a try (its error on it), or null. */
    public static String shownPage() {
        return shownPage;
    }

    public DialogFragmentController(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void set(String authorizationUrl, String redirectUrl, ImplicitResponseUrl callback, boolean debug) {
    }

    public void onPrepareDialog(Dialog dialog) {
    }

    public boolean onSetStyle(DialogFragment fragment) {
        return false;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public boolean setProgressShown(String title, View view, int progress) {
        return false;
    }

    public boolean disableWebViewCache() {
        return false;
    }

    public boolean removePreviousCookie() {
        return false;
    }

    public boolean isJavascriptEnabledForWebView() {
        return false;
    }

    @Override
    public String waitForExplicitCode(String authorizationUrl) throws IOException {
        String redirectUri = getRedirectUri();
        set(authorizationUrl, redirectUri, null, false);
        String form = enteredForm;
        while (true) {
            HttpURLConnection connection = (HttpURLConnection) new URL(authorizationUrl).openConnection();
            connection.setInstanceFollowRedirects(false);
            if (form != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try {
                String location = connection.getHeaderField("Location");
                if (location == null && form != null && connection.getResponseCode() == 200) {
                    // The page shows again with its error: the user tries again.
                    form = typedAgain(form, new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                    continue;
                }
                if (location == null || !location.startsWith(redirectUri)) {
                    throw new IOException("sign-in page answered " + connection.getResponseCode() + " without redirect");
                }
                Uri redirect = Uri.parse(location);
                String code = redirect.getQueryParameter("code");
                if (code == null) {
                    String error = redirect.getQueryParameter("error_description");
                    throw new IOException(error != null ? error : redirect.getQueryParameter("error"));
                }
                return code;
            } finally {
                connection.disconnect();
            }
        }
    }

    /** Shows the page until the user types something new (which is posted next), or closes it. */
    private static String typedAgain(String tried, String page) throws IOException {
        synchronized (typing) {
            shownPage = page;
            try {
                while (enteredForm == tried) typing.wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                shownPage = null;
            }
            if (enteredForm == null || enteredForm == tried) throw new IOException("the sign-in page was closed");
            return enteredForm;
        }
    }
}
