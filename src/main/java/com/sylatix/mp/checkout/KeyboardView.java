/*
 * Builds a numeric PIN pad in code: a vertical layout of four horizontal rows, with one Button per
 * key and each key's enum value stored as the button's tag. Every press goes to the single
 * listener set later. The view keeps no PIN state of its own.
 */
package com.sylatix.mp.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sylatix.mp.checkout.merchant.R;

/**
 * PIN pad: four rows of keys (1-9, then fingerprint, 0, clear); each press goes to the listener.
 * The fingerprint key shows its word.
 */
public class KeyboardView extends LinearLayout {

    /**
     * Rows run top to bottom and keys left to right. The constructor walks this table, so changing
     * it changes the pad's layout.
     */
    private static final PinKeyboardButtonEnum[][] ROWS = {
            {PinKeyboardButtonEnum.BUTTON_1, PinKeyboardButtonEnum.BUTTON_2, PinKeyboardButtonEnum.BUTTON_3},
            {PinKeyboardButtonEnum.BUTTON_4, PinKeyboardButtonEnum.BUTTON_5, PinKeyboardButtonEnum.BUTTON_6},
            {PinKeyboardButtonEnum.BUTTON_7, PinKeyboardButtonEnum.BUTTON_8, PinKeyboardButtonEnum.BUTTON_9},
            {PinKeyboardButtonEnum.BUTTON_FINGERPRINT, PinKeyboardButtonEnum.BUTTON_0, PinKeyboardButtonEnum.BUTTON_CLEAR}
    };

    /**
     * Stays null until it is set, and any press made before then is dropped.
     */
    private PinKeyboardButtonClickedListener listener;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (PinKeyboardButtonEnum[] row : ROWS) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            for (final PinKeyboardButtonEnum key : row) {
                final Button button = new Button(context);
                // The fingerprint key gets a fixed id so it can be found by id later, and its
                // label keeps its mixed case.
                if (key == PinKeyboardButtonEnum.BUTTON_FINGERPRINT) {
                    // Hidden, keeping its place in the pad, until the PIN screen shows fingerprint sign-in.
                    button.setId(R.id.pin_code_button_fingerprint);
                    button.setVisibility(INVISIBLE);
                    button.setAllCaps(false);
                    button.setText(StringResolver.getInstance().getString(R.string.text_pin_fingerprint));
                } else {
                    // The clear key shows a fixed symbol, and each digit key shows its numeric
                    // button value.
                    button.setText(key == PinKeyboardButtonEnum.BUTTON_CLEAR ? "\u232B" : String.valueOf(key.getButtonValue()));
                }
                // The tag lets code that holds only the View find out which key it is.
                button.setTag(key);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onKeyboardClick(key);
                        }
                    }
                });
                // Zero width with weight 1 splits each row equally, so each of the three keys
                // takes a third of the width.
                rowLayout.addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Replaces any earlier listener; passing null stops presses from being forwarded.
     */
    public void setKeyboardButtonClickedListener(PinKeyboardButtonClickedListener listener) {
        this.listener = listener;
    }
}
