package com.p97.gelsdk.widget.interstitial;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.p97.gelsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The full-screen interstitial, used as the app shows its popups and the server's zoned offers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialAdDialogFragmentTest {

    private AppCompatActivity activity;
    private final List<String> actions = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private View show(AdsParams params, boolean appUpdate) {
        InterstitialAdDialogFragment dialog = InterstitialAdDialogFragment.newInstance(params,
                (action, value, fragment) -> {
                    actions.add(action + "|" + value);
                    fragment.dismiss();
                });
        dialog.isInstanceOfAppUpdateNotification = appUpdate;
        dialog.show(activity.getSupportFragmentManager(), "FullScreenDialog");
        ShadowLooper.idleMainLooper();
        return dialog.getView();
    }

    private InterstitialAdDialogFragment shown() {
        activity.getSupportFragmentManager().executePendingTransactions();
        return (InterstitialAdDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FullScreenDialog");
    }

    @Test
    public void popupWithOneButtonReportsItsLinkAndTheCloseButtonDismisses() {
        View view = show(new AdsParams(R.drawable.ic_check, "Add a payment method", "Pay from the app",
                "popup", "wallet", "dismiss", "Add payment", null, "", null), false);

        assertEquals("Add a payment method", ((TextView) view.findViewById(R.id.textview_header)).getText().toString());
        assertNotNull(((ImageView) view.findViewById(R.id.imageview)).getDrawable());
        assertEquals(View.GONE, view.findViewById(R.id.button_2).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.imageview_close).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, shown().getDialog().getWindow().getAttributes().width);

        tap(view.findViewById(R.id.button_1));
        assertEquals(List.of("wallet|"), actions);
        assertNull(shown());
    }

    @Test
    public void zonedOfferReportsBothCallsToActionWithTheirUrls() {
        View view = show(new AdsParams((String) null, "Half price wash", null, "Full Screen",
                "web", "kouponMedia", "Learn more", "Clip", "https://offers.example/1", null, true), false);

        assertEquals(View.GONE, view.findViewById(R.id.textview_subheader).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.imageview).getVisibility());
        assertEquals("Clip", ((TextView) view.findViewById(R.id.button_2)).getText().toString());

        tap(view.findViewById(R.id.button_1));
        assertEquals(List.of("web|https://offers.example/1"), actions);

        View again = show(new AdsParams((String) null, "Half price wash", null, "Full Screen",
                "web", "kouponMedia", "Learn more", "Clip", "https://offers.example/1", null, true), false);
        tap(again.findViewById(R.id.button_2));
        assertEquals("kouponMedia|", actions.get(1));
    }

    @Test
    public void closeReportsDismissWithAnEmptyValue() {
        View view = show(new AdsParams(R.drawable.ic_check, "New version", "Update now", "Center Promo Text",
                "web", "dismiss", "Update", null, "", null), true);
        assertFalse(shown().isCancelable());

        assertEquals("Close", ((TextView) view.findViewById(R.id.imageview_close)).getText().toString());
        tap(view.findViewById(R.id.imageview_close));
        assertEquals(List.of("dismiss|"), actions);
    }
}
