package com.p97.mfp._v4.ui.fragments.bim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.StubBackend;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The backend stand-in as the app's endpoint (its base-URL setting), requests run in place, and the
 * seeded driver signed in through the app's own Azure session, for screens hosted outside
 * MainActivity (BimActivity, a plain activity).
 */
public final class ScreensBTestSupport {

    private ScreensBTestSupport() {
    }

    /** The test run's backend, with requests run in place. */
    public static StubBackend startBackend() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        return ScreensATestSupport.backend();
    }

    public static void stop(StubBackend backend) {
        ScreensATestSupport.signOut();
    }

    /** BimActivity as the wallet starts it. */
    public static ActivityController<BimActivity> launch(boolean pinRequired) {
        Intent intent = BimActivity.buildIntent(RuntimeEnvironment.getApplication(), pinRequired);
        return Robolectric.buildActivity(BimActivity.class, intent).setup();
    }

    /** The view of the BimActivity screen under the tag, once it is there. */
    public static View screen(BimActivity activity, String tag) {
        ScreensATestSupport.waitFor(activity, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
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

    /** The next BimActivity the app started (sign-in pages started before it are passed over). */
    public static Intent nextBimActivity(Activity activity) {
        for (int i = 0; i < 500; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && BimActivity.class.getName().equals(next.getComponent().getClassName())) return next;
            if (next == null) ScreensATestSupport.settle((BimActivity) activity);
        }
        return null;
    }
}
