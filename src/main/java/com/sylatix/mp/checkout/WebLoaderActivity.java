/*
 * Opens the checkout URL from the web_checkout extra in a Custom Tab when a supporting browser
 * package is found and its service binds, and otherwise in a plain ACTION_VIEW intent. The
 * ResultReceiver gets code 0 when a launch starts and code 1 if no activity can open the URL. The
 * chosen browser package is kept in CachedValueHolder.value, so once it is non-null later
 * instances skip the package query. The activity then closes itself when it resumes after a pause,
 * when it is recreated after a launch, or when it is started with FROM_CALLBACK_KEY.
 */
package com.sylatix.mp.checkout;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import java.util.ArrayList;
import java.util.List;

public final class WebLoaderActivity extends AppCompatActivity implements CustomTabsServiceListener {
    public static final String FROM_CALLBACK_KEY = "FROM_CALLBACK_KEY";
    private static final String TAG = WebLoaderActivity.class.getSimpleName();
    private Context context;
    private ResultReceiver resultReceiver;
    private String url;
    private CustomTabsServiceConnection serviceConnection;
    private CustomTabsClient customTabsClient;
    private String customTabsPackage;
    /**
     * Set true in onPause. The first onResume after onCreate sees false and keeps the activity;
     * returning from the opened page sees true and finishes it.
     */
    private boolean paused = false;
    private boolean launched = false;
    private CustomTabsSession customTabsSession;

    /**
     * Creates at most one session per connected client and reuses it; once the client is cleared
     * it returns null. Both calls in onServiceConnected therefore receive the same session.
     */
    private CustomTabsSession getSession() {
        if (customTabsClient == null) customTabsSession = null;
        else if (customTabsSession == null) customTabsSession = customTabsClient.newSession(null);
        return customTabsSession;
    }

    private void openInBrowser() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The receiver is notified before the start, so a failed start sends code 0 and then
            // code 1.
            notifyReceiver();
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            resultReceiver.send(1, null);
            finish();
        }
    }

    private void notifyReceiver() {
        launched = true;
        if (resultReceiver != null) resultReceiver.send(0, null);
    }

    @Override
    protected final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        context = this;
        resultReceiver = getIntent().getParcelableExtra("checkoutReceiverListener");
        url = getIntent().getStringExtra("web_checkout");
        // A relaunch carrying FROM_CALLBACK_KEY only closes this activity and opens nothing.
        if (getIntent().getBooleanExtra(FROM_CALLBACK_KEY, false)) {
            finish();
            return;
        }
        // Recreated after the checkout page was already launched: close as onResume would.
        if (savedInstance != null && savedInstance.getBoolean("launched", false)) {
            finish();
            return;
        }
        // On a new instance the client and package fields are still unset, so both checks pass
        // here.
        if (customTabsClient == null) {
            if (TextUtils.isEmpty(customTabsPackage)) {
                if (CachedValueHolder.value == null) {
                    PackageManager packageManager = context.getPackageManager();
                    // MATCH_ALL on Android M and later counts every handler of the URL, not only
                    // default ones.
                    List<ResolveInfo> resolvedActivities = packageManager.queryIntentActivities(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PackageManager.MATCH_ALL
                                    : PackageManager.MATCH_DEFAULT_ONLY);
                    List<String> supportingPackages = new ArrayList<>();
                    for (ResolveInfo info : resolvedActivities) {
                        Intent serviceIntent = new Intent();
                        serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                        serviceIntent.setPackage(info.activityInfo.packageName);
                        if (packageManager.resolveService(serviceIntent, 0) != null) {
                            supportingPackages.add(info.activityInfo.packageName);
                        }
                    }
                    // Pick the first Chrome build that supports Custom Tabs
                    if (supportingPackages.isEmpty()) {
                        CachedValueHolder.value = null;
                    } else if (supportingPackages.contains("com.android.chrome")) {
                        CachedValueHolder.value = "com.android.chrome";
                    } else if (supportingPackages.contains("com.chrome.beta")) {
                        CachedValueHolder.value = "com.chrome.beta";
                    } else if (supportingPackages.contains("com.chrome.dev")) {
                        CachedValueHolder.value = "com.chrome.dev";
                    } else if (supportingPackages.contains("com.google.android.apps.chrome")) {
                        CachedValueHolder.value = "com.google.android.apps.chrome";
                    }
                }
                // A null value here means no preferred browser was found, so the plain browser
                // intent takes over.
                customTabsPackage = CachedValueHolder.value;
                if (customTabsPackage == null) {
                    openInBrowser();
                    return;
                }
            }
            new StringBuilder("Bind custom tabs service: ").append(customTabsPackage);
            serviceConnection = new CustomTabServiceConnection(this);
            // If binding fails, the connection is dropped and the plain browser intent is used
            // instead.
            if (!CustomTabsClient.bindCustomTabsService(context, customTabsPackage,
                    serviceConnection)) {
                serviceConnection = null;
                openInBrowser();
            }
        }
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a recreated instance see that the page was already opened and close at once.
        outState.putBoolean("launched", launched);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Finishes only on a resume that follows a pause, that is after the user comes back from
        // the opened page.
        if (paused) {
            finish();
        }
    }

    @Override
    public final void onServiceConnected(CustomTabsClient client) {
        this.customTabsClient = client;
        if (customTabsClient != null) {
            // Warm-up and mayLaunchUrl let the browser prepare before launchUrl; both are skipped
            // without a client or session.
            customTabsClient.warmup(0L);
        }
        // Sends code 0 before the launch, the same as on the plain browser path.
        notifyReceiver();
        CustomTabsSession session = getSession();
        if (customTabsClient != null && session != null) {
            session.mayLaunchUrl(Uri.parse(url), null, null);
        }
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(getSession()).build();
        if (customTabsPackage == null) {
            openInBrowser();
        } else {
            customTabsIntent.launchUrl(context, Uri.parse(url));
        }
        // Unbinds right after launching and clears the client and session, so getSession then
        // returns null.
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            customTabsClient = null;
            customTabsSession = null;
        }
    }

    @Override
    public final void onServiceDisconnected() {
        // Losing the browser service closes this activity.
        this.customTabsClient = null;
        finish();
    }
}
