/*
 * Exercises PromoCard with two plain child views, and ActivePromoView built from attribute sets.
 * In the flip test the side flag changes as soon as flipTheView is called, while the view
 * visibilities and the flip listener change only once the main looper has run the flip. The other
 * tests check the marker's colour per mode and that a card takes at most two children.
 */
package com.p97.gelsdk.widget.promocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.p97.gelsdk.R;
import com.p97.gelsdk.widget.ActivePromoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/** The promo card that flips between its front and back, and the promo state marker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PromoCardTest {

    @Test
    public void flipShowsTheBackThenTheFrontAgain() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PromoCard card = new PromoCard(activity);
        View back = new View(activity);
        View front = new View(activity);
        // The first child added is the back and the second the front; a new card starts on the
        // front with the back GONE.
        card.addView(back);
        card.addView(front);
        activity.setContentView(card);
        List<PromoCard.FlipState> completed = new ArrayList<>();
        card.setOnFlipListener((promoCard, side) -> completed.add(side));

        assertTrue(card.isFrontSide());
        assertEquals(View.GONE, back.getVisibility());

        card.flipTheView();
        // The side flag already reads back before the looper runs, while the views still show the
        // front.
        assertTrue(card.isBackSide());
        // One second of main-looper time lets the flip finish, after which the back is VISIBLE and
        // the front GONE.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.GONE, front.getVisibility());

        card.flipTheView();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, front.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
        // The listener is called once per finished flip, with the side the flip ended on.
        assertEquals(List.of(PromoCard.FlipState.BACK_SIDE, PromoCard.FlipState.FRONT_SIDE), completed);
    }

    @Test
    public void promoMarkerFollowsItsMode() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ActivePromoView active = new ActivePromoView(activity, Robolectric.buildAttributeSet().build());
        // The first view has no attributes and so takes the default mode; the second sets mode to
        // "expiration".
        ActivePromoView expiring = new ActivePromoView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mode, "expiration").build());

        // The mode decides the colour of the background of the view's first child.
        assertEquals(0xFF2E9E45, ((ColorDrawable) active.getChildAt(0).getBackground()).getColor());
        assertEquals(0xFFF5A623, ((ColorDrawable) expiring.getChildAt(0).getBackground()).getColor());
    }

    @Test(expected = IllegalStateException.class)
    public void aThirdSideIsRefused() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PromoCard card = new PromoCard(activity);
        card.addView(new View(activity));
        card.addView(new View(activity));
        // Adding a third child throws IllegalStateException, which the test expects.
        card.addView(new View(activity));
    }
}
