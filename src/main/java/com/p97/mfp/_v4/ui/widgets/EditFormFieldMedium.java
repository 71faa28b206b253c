/*
 * Relative layout that inflates the medium edit form field layout into itself, so the same child
 * views appear whether it is built from code or from XML.
 */
package com.p97.mfp._v4.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.p97.mfp.R;

public class EditFormFieldMedium extends RelativeLayout {

    public EditFormFieldMedium(Context context) {
        // Every constructor inflates the layout.
        super(context);
        init();
    }

    public EditFormFieldMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditFormFieldMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // This view is the parent, so the inflated children attach to it directly.
        inflate(getContext(), R.layout._v4_edit_form_field_medium, this);
    }
}
