/*
 * Builds a PIN field above a GELKeyboard on one shown screen and forwards each key to the field.
 * The field's listener logs every callback with the digits held at that moment, so tests compare
 * the log entry by entry. The tests cover the 4-digit limit, delete followed by new digits, and a
 * cell cleared right after its digit is typed.
 */
package com.p97.gelsdk.widget.pinform;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.p97.gelsdk.R;
import com.p97.gelsdk.widget.WidgetScreen;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The on-screen keypad typing into the 4-digit PIN field, as the PIN screens join them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinFieldTest {

    private GELKeyboard keyboard;
    private PinField pinField;
    /**
     * Each entry is "progress" or "entered" followed by getDigits() at the time of the callback;
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        pinField = new PinField(activity);
        keyboard = new GELKeyboard(activity);
        screen.addView(pinField);
        screen.addView(keyboard);
        WidgetScreen.show(activity, screen);

        // getDigits() is read inside the callback, so each entry records the digits after the key
        // that caused it.
        pinField.setPinEnteredListener(new PinField.PinEnteredListener() {
            @Override
            public void onPinInProgress() {
                events.add("progress " + pinField.getDigits());
            }

            @Override
            public void onPinEntered() {
                events.add("entered " + pinField.getDigits());
            }
        });
        // Without this bridge a keyboard press would not reach the field: number keys go to
        // insertNumber and the delete key to onBackClicked.
        keyboard.setOnNumberClickListener(new GELKeyboard.OnItemClickListener() {
            @Override
            public void onNumberClicked(int number) {
                pinField.insertNumber(number);
            }

            @Override
            public void onBackClicked() {
                pinField.onBackClicked();
            }
        });
    }

    /**
     * Taps the keyboard's own button, so each press runs through the keyboard's click handling
     * rather than calling the field directly.
     */
    private void press(int id) {
        tap(keyboard.findViewById(id));
    }

    @Test
    public void fourDigitsCompleteThePin() {
        press(R.id.button1);
        press(R.id.button9);
        press(R.id.button0);
        press(R.id.button7);
        // A fifth digit is ignored.
        press(R.id.button5);

        // Exactly four entries: progress after each of the first three digits, entered on the
        // fourth, and nothing for the fifth press.
        assertEquals(List.of("progress 1", "progress 19", "progress 190", "entered 1907"), events);
        assertEquals("1907", pinField.getDigits());
        // Digits are drawn in the theme's textColorWhiteToGray.
        TextSwitcher cell = pinField.findViewById(R.id.et1).findViewById(R.id.tvContent);
        // Compares the colour of the first cell's current TextView with the app_color_gray_dark
        // resource.
        int themeColour = pinField.getResources().getColor(R.color.app_color_gray_dark);
        assertEquals(themeColour, ((TextView) cell.getCurrentView()).getCurrentTextColor());
    }

    @Test
    public void deleteStepsBackAndTheNextDigitReplacesTheLastOne() {
        press(R.id.button1);
        press(R.id.button2);
        press(R.id.button_delete);
        // Delete removes the last digit, leaving "1"; the next two digits then fill the second and
        // third places.
        assertEquals("1", pinField.getDigits());
        press(R.id.button3);
        press(R.id.button4);
        assertEquals("progress 134", events.get(events.size() - 1));

        press(R.id.button5);
        assertEquals("entered 1345", events.get(events.size() - 1));
        // The fifth press completes the PIN as 1345, and the count proves that no earlier step,
        // the delete included, fired the entered callback.
        assertEquals(1, events.stream().filter(e -> e.startsWith("entered")).count());
    }

    @Test
    public void aDigitDeletedAtOnceLeavesItsCellEmpty() {
        press(R.id.button1);
        press(R.id.button_delete);
        // One second of main-looper time lets the cell's pending switch finish before its shown
        // text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TextSwitcher cell = pinField.findViewById(R.id.et1).findViewById(R.id.tvContent);
        assertEquals("", ((TextView) cell.getCurrentView()).getText().toString());
    }
}
