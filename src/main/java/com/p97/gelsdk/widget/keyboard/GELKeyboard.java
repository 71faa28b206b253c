/*
 * Numeric keypad view that inflates its own layout into itself, wires ten digit keys and a delete
 * key, and forwards each press to one OnItemClickListener as a digit or a back event. The listener
 * is read at click time, so it can be set any time after construction; with none set, presses do
 * nothing. setEnabled switches every key on or off together.
 */
package com.p97.gelsdk.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.p97.gelsdk.R;

import java.util.ArrayList;
import java.util.List;

public class GELKeyboard extends ConstraintLayout {
    /**
     * onNumberClicked receives the digit of the pressed key, from 0 to 9.
     */
    public interface OnItemClickListener{
        void onNumberClicked(int number);
        void onBackClicked();
    }
    private OnItemClickListener mListener;
    private View deleteButton;

    /**
     * Filled in lookup order 1 to 9 then 0; setEnabled walks this list, so a digit key not added
     * here would keep its enabled state.
     */
    private List<Button> buttons = new ArrayList<Button>();

    public GELKeyboard(Context context) {
        super(context);
        init(null);
    }

    public GELKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GELKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Replaces any earlier listener; passing null makes every key press a no-op.
     */
    public void setOnNumberClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    private void init(AttributeSet attrs) {
        // Must run before the findViewById calls below, which search the views inflated here.
        inflate(getContext(), R.layout.layout_gel_keyboard, this);

        buttons.add((Button) findViewById(R.id.button1));
        buttons.add((Button) findViewById(R.id.button2));
        buttons.add((Button) findViewById(R.id.button3));
        buttons.add((Button) findViewById(R.id.button4));
        buttons.add((Button) findViewById(R.id.button5));
        buttons.add((Button) findViewById(R.id.button6));
        buttons.add((Button) findViewById(R.id.button7));
        buttons.add((Button) findViewById(R.id.button8));
        buttons.add((Button) findViewById(R.id.button9));
        buttons.add((Button) findViewById(R.id.button0));

        for (Button button : buttons) {
            // The digit comes from the clicked view's id, not from the button's position in the
            // list: pressing button7 calls onNumberClicked(7).
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked on each click because the listener is usually set after the
                    // constructor has wired the keys.
                    if(mListener == null){
                        return;
                    }
                    if(v.getId() == R.id.button0){
                        mListener.onNumberClicked(0);
                    } else if(v.getId() == R.id.button1){
                        mListener.onNumberClicked(1);
                    } else if(v.getId() == R.id.button2){
                        mListener.onNumberClicked(2);
                    } else if(v.getId() == R.id.button3){
                        mListener.onNumberClicked(3);
                    } else if(v.getId() == R.id.button4){
                        mListener.onNumberClicked(4);
                    } else if(v.getId() == R.id.button5){
                        mListener.onNumberClicked(5);
                    } else if(v.getId() == R.id.button6){
                        mListener.onNumberClicked(6);
                    } else if(v.getId() == R.id.button7){
                        mListener.onNumberClicked(7);
                    } else if(v.getId() == R.id.button8){
                        mListener.onNumberClicked(8);
                    } else if(v.getId() == R.id.button9){
                        mListener.onNumberClicked(9);
                    } else if(v.getId() == R.id.button0){
                        mListener.onNumberClicked(0);
                    }
                }
            });
        }


        // Kept in a field so setEnabled can reach the delete key later.
        deleteButton = findViewById(R.id.button_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onBackClicked();
                }
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The super call updates the container itself; the flag is then copied to all ten digit
        // keys and the delete key.
        super.setEnabled(enabled);
        for (Button button : buttons) {
            button.setEnabled(enabled);
        }
        deleteButton.setEnabled(enabled);
    }


}
