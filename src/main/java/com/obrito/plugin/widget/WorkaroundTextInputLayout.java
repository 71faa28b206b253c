/*
 * Keeps a text field's hint on the surrounding TextInputLayout rather than on the EditText. The
 * hint of an added EditText is captured, and on the first draw after layout it is moved onto this
 * layout and cleared from the field. The error and helper text areas are switched on at
 * construction with a small top padding.
 */
package com.obrito.plugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.obrito.plugin.R;

public class WorkaroundTextInputLayout extends TextInputLayout {

    private boolean hintApplied;
    private CharSequence hintText;
    private TextView helperView;
    private TextView errorView;

    public WorkaroundTextInputLayout(Context context) {
        this(context, null);
    }

    public WorkaroundTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each area is enabled before its view is looked up by id; the padding of 4 is in raw
        // pixels, not dp.
        setErrorEnabled(true);
        errorView = (TextView) findViewById(R.id.textinput_error);
        errorView.setPadding(0, 4, 0, 0);
        setHelperTextEnabled(true);
        helperView = (TextView) findViewById(R.id.textinput_helper_text);
        helperView.setPadding(0, 4, 0, 0);
    }

    /*
     Remembers the hint of the added EditText; it is moved to this layout once the view is laid out.
      */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            hintText = ((EditText) child).getHint();
        }
        super.addView(child, index, params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs once, only after the first layout; hintApplied stops it from repeating on later
        // draws.
        if (!hintApplied && ViewCompat.isLaidOut(this)) {
            setHint(null);
            EditText editText = getEditText();
            CharSequence editHint = editText.getHint();
            // A non-empty hint on the field at this point replaces the one captured in addView and
            // is cleared from the field; otherwise the captured hint is used.
            if (editHint != null && editHint.length() > 0) {
                hintText = editHint;
                editText.setHint(null);
            }
            setHint(hintText);
            hintApplied = true;
        }
    }
}
