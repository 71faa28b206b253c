package com.p97.gelsdk.widget.promocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/** G12: the promo card that flips between its front and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PromoCardTest {

    @Test
    public void flipShowsTheBackThenTheFrontAgain() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PromoCard card = new PromoCard(activity);
        View back = new View(activity);
        View front = new View(activity);
        card.addView(back);
        card.addView(front);
        activity.setContentView(card);
        List<PromoCard.FlipState> completed = new ArrayList<>();
        card.setOnFlipListener((promoCard, side) -> completed.add(side));

        assertTrue(card.isFrontSide());
        assertEquals(View.GONE, back.getVisibility());

        card.flipTheView();
        assertTrue(card.isBackSide());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.GONE, front.getVisibility());

        card.flipTheView();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, front.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(List.of(PromoCard.FlipState.BACK_SIDE, PromoCard.FlipState.FRONT_SIDE), completed);
    }

    @Test(expected = IllegalStateException.class)
    public void aThirdSideIsRefused() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PromoCard card = new PromoCard(activity);
        card.addView(new View(activity));
        card.addView(new View(activity));
        card.addView(new View(activity));
    }
}
