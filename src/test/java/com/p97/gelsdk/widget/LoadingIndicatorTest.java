/*
 * Builds the loading indicator from an attribute set that gives a drawable and a red indicator
 * colour. It then checks that the bar's gradient runs transparent, red, transparent, so the colour
 * appears only in the middle of the bar.
 */
package com.p97.gelsdk.widget;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.appcompat.app.AppCompatActivity;

import com.p97.gelsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The loading bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingIndicatorTest {

    @Test
    public void indicatorColourFadesInAndOutAcrossTheBar() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The attribute set is built in code, so the constructor reads it the way it would read a
        // layout's attributes.
        LoadingIndicator indicator = new LoadingIndicator(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.indicator, "@drawable/spinner_popup_background")
                .addAttribute(R.attr.indicatorColor, "#FFFF0000")
                .build());

        // The cast assumes the indicator view's background is a GradientDrawable and throws
        // otherwise.
        GradientDrawable bar = (GradientDrawable) indicator.findViewById(R.id.indicator).getBackground();
        assertArrayEquals(new int[]{Color.TRANSPARENT, Color.RED, Color.TRANSPARENT}, bar.getColors());
    }
}
