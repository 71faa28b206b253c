/*
 * Tests the station-details grid adapter. Items are appended through add helpers, the adapter
 * inserts divider rows of its own, and getGridLayoutManager supplies a span lookup that lets rows
 * take one or two columns. The test attaches the grid to a RecyclerView on a shown activity, then
 * reads row text, colour, gravity and button state by adapter position.
 */
package com.p97.gelsdk.widget;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.p97.gelsdk.R;
import com.p97.gelsdk.widget.liststyle3.ListStyle3Adapter;
import com.p97.gelsdk.widget.liststyle3.ListStyle3BaseItem;
import com.p97.gelsdk.widget.liststyle3.ListStyle3Description.TextGravity;
import com.p97.gelsdk.widget.liststyle3.ListStyle3Description.TextStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The station-details grid of ListStyle3Adapter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListStyle3AdapterTest {

    @Test
    public void stationDetailsGridShowsLabelsCellsAndButtons() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<ListStyle3BaseItem> items = new ArrayList<>();
        // The adapter is built over an empty list and filled only through the add helpers below.
        ListStyle3Adapter adapter = new ListStyle3Adapter(items);
        List<String> clicks = new ArrayList<>();

        adapter.addCategoryLabel("Location");
        adapter.addTwoCellDescription("1 Main St", Color.GRAY, TextGravity.CENTER, TextStyle.REGULAR);
        adapter.addCategoryLabel("Prices");
        adapter.addOneCellDescription("Unleaded", Color.BLACK);
        // The left and right texts each take their own colour, gravity and style; the right text
        // appears in textview2.
        adapter.addTwoCellDescription("Diesel", Color.BLACK, TextGravity.LEFT, TextStyle.BOLD,
                "1.99", Color.RED, TextGravity.RIGHT, TextStyle.BOLD);
        // The two booleans enable the first button and disable the second; the lambdas handle taps
        // on the first and second button.
        adapter.addStrokeActionButtons("Call", "Navigate", R.drawable.ic_check, R.drawable.ic_close,
                true, false, v -> clicks.add("call"), v -> clicks.add("navigate"));

        // A top divider before the first label, a divider before the next one.
        assertEquals(ListStyle3BaseItem.DIVIDER_TOP, adapter.getItemViewType(0));
        // Resulting positions: 0 top divider, 1 Location, 2 address, 3 divider, 4 Prices, 5
        // Unleaded, 6 Diesel with price, 7 buttons.
        assertEquals(ListStyle3BaseItem.DIVIDER, adapter.getItemViewType(3));

        RecyclerView recyclerView = new RecyclerView(activity);
        // The manager comes from the adapter so its span lookup matches the adapter's item types;
        // it is set before the adapter.
        GridLayoutManager grid = adapter.getGridLayoutManager(activity);
        recyclerView.setLayoutManager(grid);
        recyclerView.setAdapter(adapter);
        WidgetScreen.show(activity, recyclerView);

        // The address row, added with a single text, spans both columns; the Unleaded row at 5
        // spans one column.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(2));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(5));
        // The label row at position 1 is itself a TextView.
        assertEquals("Location", ((TextView) grid.findViewByPosition(1)).getText().toString());

        TextView address = grid.findViewByPosition(2).findViewById(R.id.textview);
        assertEquals("1 Main St", address.getText().toString());
        assertEquals(Color.GRAY, address.getCurrentTextColor());
        assertEquals(Gravity.CENTER, address.getGravity());

        // Position 6 is the Diesel row with two texts.
        View diesel = grid.findViewByPosition(6);
        TextView price = diesel.findViewById(R.id.textview2);
        assertEquals("1.99", price.getText().toString());
        assertEquals(Color.RED, price.getCurrentTextColor());

        View buttons = grid.findViewByPosition(7);
        assertEquals("Navigate", ((TextView) buttons.findViewById(R.id.textview_2)).getText().toString());
        // The enabled flags from addStrokeActionButtons reach the two buttons in order.
        assertTrue(buttons.findViewById(R.id.button_1).isEnabled());
        assertFalse(buttons.findViewById(R.id.button_2).isEnabled());
        // The enabled button's icon takes the brand colour.
        assertEquals(new android.graphics.PorterDuffColorFilter(activity.getColor(com.p97.mfp.R.color.brandColor1), android.graphics.PorterDuff.Mode.MULTIPLY),
                ((android.widget.ImageView) buttons.findViewById(R.id.button_1)).getColorFilter());
        // Tapping the enabled first button runs the first listener.
        tap(buttons.findViewById(R.id.button_1));
        assertEquals(List.of("call"), clicks);

        // Removing everything, dividers included, leaves no items.
        adapter.removeAllItems();
        assertEquals(0, adapter.getItemCount());
    }
}
