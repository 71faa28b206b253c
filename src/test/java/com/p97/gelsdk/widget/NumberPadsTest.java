/*
 * Tests the amount number pad and the pump selector against views the test builds itself. pad()
 * creates keys with the ids the pad utility looks up, and initCustomNumberPad attaches its
 * behaviour to them. type() then places the pad in a ScrollView on the activity and scroll-taps
 * each key as a user would. Assertions read the amount EditText after each burst of keys, the
 * labels the utility writes, and the records left by the callbacks. The decimal filter is tested
 * alone through an InputConnection, and the pump grid through a FrameLayout the utility fills.
 */
package com.p97.gelsdk.widget;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.p97.gelsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The amount number pad and the pump selector grid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberPadsTest {

    /**
     * Indexed by digit, so DIGITS[d] is the id of the key labelled d.
     */
    private static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    /**
     * Created fresh in setUp for each test.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The host's pad: digit keys labelled 0-9, dot, delete, action button and tip text. */
    private LinearLayout pad() {
        LinearLayout pad = new LinearLayout(activity);
        pad.setOrientation(LinearLayout.VERTICAL);
        for (int digit = 0; digit < 10; digit++) {
            pad.addView(key(DIGITS[digit], String.valueOf(digit)));
        }
        // The host's own label for the decimal key (the plain pad forces ".").
        pad.addView(key(R.id.button_dot, ","));
        pad.addView(key(R.id.button_delete, "<"));
        // Left blank here; the amount pad writes its own action label, "Pay" in the first test.
        pad.addView(key(R.id.button_action, ""));
        TextView tip = new TextView(activity);
        tip.setId(R.id.textview_tip);
        pad.addView(tip);
        return pad;
    }

    private AppCompatButton key(int id, String label) {
        AppCompatButton key = new AppCompatButton(activity);
        key.setId(id);
        key.setText(label);
        return key;
    }

    /**
     * Taps the keys in the order given, so each burst continues from the amount the previous burst
     * left.
     */
    private void type(View pad, int... ids) {
        onScreen(pad);
        for (int id : ids) {
            View key = pad.findViewById(id);
            // Scrolled to, as a user scrolls the column.
            com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.scrollAndTap(key);
        }
    }

    /** The pad on the screen, laid out, as a user sees it (its keys in a column that scrolls). */
    private void onScreen(View pad) {
        // The pad is wrapped only once; a view that already has a parent cannot be added to a new
        // one, and later calls reuse the same ScrollView.
        if (pad.getParent() == null) {
            ScrollView screen = new ScrollView(activity);
            screen.addView(pad);
            activity.setContentView(screen);
        }
        // Lays the pad out on every call, so keys changed by a previous tap are measured before
        // the next one.
        WidgetScreen.laidOut();
    }

    @Test
    public void amountPadKeepsAtMostTwoDecimalsAndNoLeadingZero() {
        LinearLayout pad = pad();
        EditText amount = new EditText(activity);
        TextView currency = new TextView(activity);
        List<String> actions = new ArrayList<>();
        // The US locale gives "$" as the currency text; 100 is the highest amount accepted.
        CustomNumberPadUtils.initCustomNumberPad(100, Locale.US, amount, pad, currency, "Max $100", "Pay",
                v -> actions.add(amount.getText().toString()));

        assertEquals("$", currency.getText().toString());
        assertEquals("Max $100", ((TextView) pad.findViewById(R.id.textview_tip)).getText().toString());
        assertEquals("Pay", ((Button) pad.findViewById(R.id.button_action)).getText().toString());

        // A leading 0 is refused, and so is a dot typed into the empty amount, which leaves the
        // amount empty.
        type(pad, R.id.button0, R.id.button_dot);
        assertEquals("", amount.getText().toString());

        // Traced: 4 and 2 give 42, the dot gives 42., 5 and 0 give 42.50, and the 7 is refused as
        // a third decimal.
        type(pad, R.id.button4, R.id.button2, R.id.button_dot, R.id.button5, R.id.button0, R.id.button7);
        assertEquals("42.50", amount.getText().toString());

        // Delete takes off the 0 to leave 42.5, the dot is refused because one is present, and the
        // action sees 42.5.
        type(pad, R.id.button_delete, R.id.button_dot, R.id.button_action);
        assertEquals(List.of("42.5"), actions);
    }

    @Test
    public void amountPadRefusesAnAmountAboveTheMaximum() {
        LinearLayout pad = pad();
        EditText amount = new EditText(activity);
        CustomNumberPadUtils.initCustomNumberPad(250, Locale.US, amount, pad, new TextView(activity), "Max $250", "Pay",
                v -> { });

        // 3 and 0 give 30; a third key would make 300, which is above 250, so it is refused.
        type(pad, R.id.button3, R.id.button0, R.id.button0);
        assertEquals("30", amount.getText().toString());

        // Two deletes empty the amount; 2, 5 and 0 give 250, equal to the maximum, which is
        // accepted.
        type(pad, R.id.button_delete, R.id.button_delete, R.id.button2, R.id.button5, R.id.button0);
        assertEquals("250", amount.getText().toString());
    }

    @Test
    public void plainPadForwardsEveryKeyToTheHost() {
        LinearLayout pad = pad();
        EditText amount = new EditText(activity);
        List<Integer> keys = new ArrayList<>();
        // This overload passes every key tap to the host listener.
        CustomNumberPadUtils.initCustomNumberPad(9999, Locale.US, amount, pad, v -> keys.add(v.getId()));

        type(pad, R.id.button7, R.id.button_dot, R.id.button_delete);
        assertEquals(List.of(R.id.button7, R.id.button_dot, R.id.button_delete), keys);
        assertEquals(".", ((Button) pad.findViewById(R.id.button_dot)).getText().toString());
        // 4 digits before the dot, the dot and 2 decimals.
        assertEquals(7, ((InputFilter.LengthFilter) amount.getFilters()[0]).getMax());
    }

    @Test
    public void decimalFilterRefusesWhatTheAmountCannotHold() {
        EditText amount = WidgetScreen.show(activity, new EditText(activity));
        // With these arguments, the commits below leave 12.34.
        amount.setFilters(new InputFilter[]{new CustomNumberPadUtils.DecimalDigitsInputFilter(5, 3)});
        amount.requestFocus();
        // Typed one character at a time, as the keyboard commits them.
        android.view.inputmethod.InputConnection keyboard = amount.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        // split("") yields one-character strings, so each character is committed separately.
        for (String key : "12a.345".split("")) {
            keyboard.commitText(key, 1);
        }
        // Traced: 1 and 2 are kept, the letter is dropped, the dot and the 3 and 4 are kept, and
        // the 5 is refused.
        assertEquals("12.34", amount.getText().toString());
    }

    @Test
    public void pumpGridHasOneButtonPerPumpAndSkipsUnavailablePumps() {
        FrameLayout popup = new FrameLayout(activity);
        List<Integer> chosen = new ArrayList<>();
        // Seven pumps with pump 3 unavailable; the listener receives the pump number that was
        // tapped.
        SelectPumpNumberPadUtils.initSelectPumpNumberPad(7, Arrays.asList(3), activity, popup, chosen::add);

        LinearLayout rows = popup.findViewById(R.id.linear_vertical);
        // Three slots per row: pumps 1-3, 4-6, and 7 alone.
        assertEquals(3, rows.getChildCount());
        View lastRow = rows.getChildAt(2);
        assertEquals("7", ((Button) lastRow.findViewById(R.id.gel_include1)).getText().toString());
        // The unused slots are INVISIBLE, not GONE, so they still take space and pump 7 stays in
        // the first column.
        assertEquals(View.INVISIBLE, lastRow.findViewById(R.id.gel_include2).getVisibility());
        assertEquals(View.INVISIBLE, lastRow.findViewById(R.id.gel_include3).getVisibility());

        // Pump 3 is the third slot of the first row; as an unavailable pump it is shown but
        // disabled.
        Button pump3 = rows.getChildAt(0).findViewById(R.id.gel_include3);
        assertEquals("3", pump3.getText().toString());
        assertFalse(pump3.isEnabled());

        // The popup goes on screen before the taps, so its buttons are laid out.
        onScreen(popup);
        // The second slot of the second row is pump 5.
        tap(rows.getChildAt(1).findViewById(R.id.gel_include2));
        tap(lastRow.findViewById(R.id.gel_include1));
        assertEquals(List.of(5, 7), chosen);
    }
}
