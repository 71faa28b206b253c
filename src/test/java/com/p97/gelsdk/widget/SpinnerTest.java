/*
 * Tests the drop-down picker. It is built from an attribute set with a prompt and secondary text,
 * given items, and opened by tapping its current-choice text; a row in the popup's ListView is
 * then tapped to choose an item. Each step is followed by laidOut, so the popup window shows,
 * fills and closes before the assertions. A second test covers a disabled spinner built without
 * attributes.
 */
package com.p97.gelsdk.widget;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.p97.gelsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The drop-down picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpinnerTest {

    @Test
    public void choosingFromThePopupSelectsTheItem() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Spinner spinner = new Spinner(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.prompt, "Language")
                .addAttribute(R.attr.secondaryText, "Used for the app's texts")
                .build());
        // The spinner sits in a laid-out root before the popup is opened from it.
        FrameLayout root = new FrameLayout(activity);
        root.addView(spinner);
        WidgetScreen.show(activity, root);
        List<Integer> selected = new ArrayList<>();
        // The listener receives the chosen item's position.
        spinner.setOnItemSelectedListener(selected::add);

        TextView header = spinner.findViewById(R.id.textview_header);
        TextView choice = spinner.findViewById(R.id.textview_subheader);
        assertEquals("Language", header.getText().toString());
        assertEquals(View.VISIBLE, spinner.findViewById(R.id.secondary_textview).getVisibility());

        // Giving items shows the first one as the current choice.
        spinner.setItems(new String[]{"English", "Deutsch", "Français"});
        assertEquals("English", choice.getText().toString());

        // The error is set before choosing, so the final check can confirm that choosing clears
        // it.
        spinner.setError();
        // Tapping the current-choice text opens the popup.
        tap(choice);
        WidgetScreen.laidOut();
        assertTrue(spinner.getListPopupWindow().isShowing());
        // The active-state view is visible while the popup is open and becomes INVISIBLE, not
        // GONE, once it closes.
        assertEquals(View.VISIBLE, spinner.findViewById(R.id.activeStateView).getVisibility());

        ListView items = spinner.getListPopupWindow().getListView();
        // One popup row per item.
        assertEquals(3, items.getChildCount());
        View row = items.getChildAt(2);
        assertEquals("Français", ((TextView) row).getText().toString());
        tap(row);
        WidgetScreen.laidOut();

        // Choosing Français reports position 2 once and closes the popup.
        assertEquals(List.of(2), selected);
        assertEquals("Français", spinner.getSelectedItem());
        assertEquals(2, spinner.getSelectedItemPosition());
        assertEquals("Français", choice.getText().toString());
        assertFalse(spinner.getListPopupWindow().isShowing());
        assertEquals(View.INVISIBLE, spinner.findViewById(R.id.activeStateView).getVisibility());
        assertEquals(View.GONE, spinner.findViewById(R.id.errorView).getVisibility());
    }

    @Test
    public void disabledSpinnerDoesNotOpen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Spinner spinner = new Spinner(activity, Robolectric.buildAttributeSet().build());
        spinner.setItems(new String[]{"A"});
        // Disabled after the items are set, so only opening is blocked.
        spinner.setEnabled(false);
        WidgetScreen.show(activity, spinner);

        // The tap is ignored and the popup stays closed.
        tap(spinner.findViewById(R.id.textview_subheader));
        assertFalse(spinner.getListPopupWindow().isShowing());
        // Without a prompt the header is hidden.
        assertEquals(View.GONE, spinner.findViewById(R.id.textview_header).getVisibility());
    }
}
