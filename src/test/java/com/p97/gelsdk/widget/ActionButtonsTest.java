/*
 * Checks how three gelsdk buttons swap their background drawables as their enabled and pressed
 * states change. Each button is built in code from an attribute set on a Robolectric activity. The
 * tests then read back the drawable types and paint colours.
 */
package com.p97.gelsdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.appcompat.app.AppCompatActivity;

import com.p97.gelsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The action buttons' enabled and disabled looks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionButtonsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // A fresh, fully set-up activity per test gives each button a themed context, so no state
        // carries over between tests.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void filledButtonTurnsIntoAGreyDiscWhenDisabled() {
        FilledActionButton button = new FilledActionButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.color, "#FF0A5EA8")
                .addAttribute(R.attr.colorDisabled, "#FF888888")
                .addAttribute(R.attr.src, "@drawable/ic_check")
                .build());
        // While enabled, the filled button uses a ripple background and carries a state list
        // animator.
        assertTrue(button.getBackground() instanceof RippleDrawable);
        assertTrue(button.getStateListAnimator() != null);

        button.setEnabled(false);
        // Disabled, the background becomes a plain ShapeDrawable painted with colorDisabled:
        // "#FF888888" reads back as 0xFF888888.
        assertEquals(0xFF888888, ((ShapeDrawable) button.getBackground()).getPaint().getColor());

        button.setEnabled(true);
        // Enabling again brings the ripple back, so the background is rebuilt on each state
        // change, not just once.
        assertTrue(button.getBackground() instanceof RippleDrawable);
    }

    @Test
    public void filledButtonCanStartDisabled() {
        FilledActionButton button = new FilledActionButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.enabled, "false")
                .build());
        assertEquals(false, button.isEnabled());
        // With no colorDisabled attribute, the disabled disc falls back to app_color_gray_dark.
        int grey = activity.getResources().getColor(R.color.app_color_gray_dark);
        assertEquals(grey, ((ShapeDrawable) button.getBackground()).getPaint().getColor());
    }

    @Test
    public void strokeButtonDrawsADiscUnderItsRingWhenDisabled() {
        StrokeActionButton button = new StrokeActionButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.color, "#FF0A5EA8")
                .build());
        button.setEnabled(false);
        // Disabled, the stroke button's background is a LayerDrawable whose first layer is a disc
        // in app_color_gray_light under the ring.
        LayerDrawable layers = (LayerDrawable) button.getBackground();
        int lightGrey = activity.getResources().getColor(R.color.app_color_gray_light);
        assertEquals(lightGrey, ((ShapeDrawable) layers.getDrawable(0)).getPaint().getColor());

        button.setEnabled(true);
        // Enabled, that same first layer is a ripple instead of the grey disc.
        assertTrue(((LayerDrawable) button.getBackground()).getDrawable(0) instanceof RippleDrawable);
    }

    @Test
    public void bottomSelectionButtonDarkensWhenPressed() {
        BottomSelectionButton button = new BottomSelectionButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.colorActiveState, "#FF6496C8")
                .build());
        StateListDrawable states = (StateListDrawable) button.getBackground();
        button.setPressed(true);
        // refreshDrawableState makes the StateListDrawable pick its pressed entry before
        // getCurrent reads it.
        button.refreshDrawableState();
        GradientDrawable pressed = (GradientDrawable) states.getCurrent();
        // The pressed colour is the active colour scaled to 0.9: "#FF6496C8" is rgb(100, 150,
        // 200), and 100, 150 and 200 times 0.9 give 90, 135 and 180.
        assertEquals(Color.rgb(90, 135, 180), pressed.getColor().getDefaultColor());
    }
}
