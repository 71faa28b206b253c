/*
 * Tests the settings-style list adapter by driving a real RecyclerView on a Robolectric activity.
 * setUp adds six rows through the adapter's add helpers, and each row's callback appends a marker
 * to the shared events list; the tests tap rows and compare events with the expected sequence.
 * Rows are looked up by adapter position, so every test depends on the setUp order: label, label
 * with subtitle, category, check, switch, button. After changing items or calling
 * notifyDataSetChanged, a test runs WidgetScreen.laidOut before it reads rows, because rebinding
 * happens on the next layout pass.
 */
package com.p97.gelsdk.widget;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.p97.gelsdk.R;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11Adapter;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11BaseItem;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11CheckItem;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11FormFieldPhone;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11SwitchItem;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter.ListStyle11FormFieldPhoneHolder;
import com.p97.gelsdk.widget.toggleswitch.ToggleSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The settings-style list built through ListStyle11Adapter's add* helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListStyle11AdapterTest {

    /**
     * Assigned in setUp; JUnit 4 builds a new test instance per test method, so no list or adapter
     * is shared between tests.
     */
    private RecyclerView recyclerView;
    private final ListStyle11Adapter adapter = new ListStyle11Adapter();
    /**
     * Holds Objects because the check row's listener (events::add) records its Boolean state
     * directly, while the other callbacks record strings.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its content can be laid
        // out and tapped.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // The add order fixes the positions: 0 Account, 1 Alerts, 2 Personal info, 3 English, 4
        // Offers, 5 Log out.
        adapter.addCategoryLabel("Account");
        adapter.addCategoryLabel("Alerts", "by e-mail");
        adapter.addCategoryItem("Personal info", () -> events.add("category"));
        adapter.addCheckItem("English", false, events::add);
        adapter.addSwitchItem("Offers", false, checked -> events.add("switch " + checked));
        adapter.addButtonItem("Log out", () -> events.add("logout"));
        // The adapter is attached before show, so the first layout binds all six rows.
        recyclerView.setAdapter(adapter);
        WidgetScreen.show(activity, recyclerView);
    }

    /**
     * Returns null for a position that is not laid out; all six rows fit on screen here, as the
     * child count of 6 confirms.
     */
    private View row(int position) {
        return recyclerView.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Throws if the row has no view with that id, or if that view is not a TextView.
     */
    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheirItemsAndReportClicks() {
        assertEquals(6, recyclerView.getChildCount());
        assertEquals("Account", text(0, R.id.textview));
        assertEquals("Alerts", text(1, R.id.textview));
        assertEquals("by e-mail", text(1, R.id.textview2));
        assertEquals("Personal info", text(2, R.id.textview));

        // Row 2 is the category item, whose callback records "category".
        tap(row(2));
        // On the button row, only the inner button is wired to the callback.
        tap(row(5).findViewById(R.id.btn_logout));
        // A click on the button row outside its button does nothing.
        tap(row(5));
        assertEquals(List.of("category", "logout"), events);
    }

    @Test
    public void checkRowFlipsItsItemAndShowsTheCheckMark() {
        // Position 3 is the English check item, added unchecked.
        ListStyle11CheckItem item = (ListStyle11CheckItem) adapter.getItem(3);
        // An unchecked row leaves the check image empty.
        assertNull(((ImageView) row(3).findViewById(R.id.imageview_arrow)).getDrawable());

        tap(row(3));
        // Lets the row rebind so the check mark drawn for the new state can be read.
        WidgetScreen.laidOut();

        assertTrue(item.isChecked());
        assertEquals(List.of(true), events);
        assertNotNull(((ImageView) row(3).findViewById(R.id.imageview_arrow)).getDrawable());
        // No logo given: the logo view takes no room.
        assertEquals(View.GONE, row(3).findViewById(R.id.imageview_logo).getVisibility());
    }

    @Test
    public void tappingTheSwitchRowTogglesTheSwitchAndReportsItsState() {
        // In a switch row, the ToggleSwitch uses the id that holds the arrow image in other rows.
        ToggleSwitch toggle = row(4).findViewById(R.id.imageview_arrow);

        tap(row(4));
        assertTrue(toggle.isChecked());
        // Two taps give true and then false, each reported to the switch callback.
        tap(row(4));

        assertEquals(List.of("switch true", "switch false"), events);
    }

    @Test
    public void aToggledSwitchKeepsItsStateWhenTheRowIsBoundAgain() {
        tap(row(4));
        // Rebinding must neither reset the switch nor fire its callback again, so events still
        // holds only "switch true".
        adapter.notifyDataSetChanged();
        WidgetScreen.laidOut();

        assertTrue(((ToggleSwitch) row(4).findViewById(R.id.imageview_arrow)).isChecked());
        assertEquals(List.of("switch true"), events);
    }

    @Test
    public void aSwitchRowBoundToAnotherSwitchItemReportsOnlyToThatItem() {
        // Copies the current items, so only position 4 changes.
        List<ListStyle11BaseItem> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            items.add(adapter.getItem(i));
        }
        // The new switch item starts on, so one tap turns it off.
        items.set(4, new ListStyle11SwitchItem("News", true, checked -> events.add("news " + checked)));
        adapter.setListStyle11BaseItems(items);
        adapter.notifyDataSetChanged();
        WidgetScreen.laidOut();

        // Only the News callback fires; the old Offers callback, once bound to this row, is not
        // called.
        tap(row(4));

        assertEquals(List.of("news false"), events);
    }

    @Test
    public void aTypedLocalPhoneNumberKeepsItsCountryWhenTheRowIsBoundAgain() {
        // This item holds a number with a leading 1 followed by a local number.
        ListStyle11FormFieldPhone phone = new ListStyle11FormFieldPhone("1 212-555-0123", null, false);
        // Wrapped in an ArrayList because List.of returns an unmodifiable list.
        adapter.setListStyle11BaseItems(new ArrayList<>(List.of(phone)));
        adapter.notifyDataSetChanged();
        WidgetScreen.laidOut();
        ((ListStyle11FormFieldPhoneHolder) recyclerView.findViewHolderForAdapterPosition(0)).editText.setText("4155550123");

        // Rebinding after typing: the number the holder shows must come from what the item stored.
        adapter.notifyDataSetChanged();
        WidgetScreen.laidOut();

        // The kept prefix 1 plus the ten typed digits 4155550123 give 14155550123.
        assertEquals("14155550123", phone.getFullNumber());
        assertTrue(phone.isValidNumber());
    }

    @Test
    public void insertAndRemoveNotifyTheList() {
        ListStyle11CheckItem extra = new ListStyle11CheckItem("Deutsch", true, events::add);
        // Inserting at 1 shifts Alerts and every later row down by one, so the list has 7 rows.
        adapter.add(1, extra);
        WidgetScreen.laidOut();
        assertEquals(7, recyclerView.getChildCount());
        assertEquals("Deutsch", text(1, R.id.textview));

        // Returns true because the item was present; removing it moves Alerts back to position 1.
        assertTrue(adapter.remove(extra));
        WidgetScreen.laidOut();
        assertEquals(6, adapter.getItemCount());
        assertEquals("Alerts", text(1, R.id.textview));
    }
}
