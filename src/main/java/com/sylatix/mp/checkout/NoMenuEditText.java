/*
 * A text input that suppresses the text selection action menu, long-press selection and keyboard
 * suggestions. Every constructor calls disableTextSelection, so views created in code and views
 * inflated from XML behave the same.
 */
package com.sylatix.mp.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Edit text without the text selection menu and without suggestions.
 */
public class NoMenuEditText extends TextInputEditText {
    public NoMenuEditText(Context context) {
        super(context);
        disableTextSelection();
    }

    public NoMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableTextSelection();
    }

    public NoMenuEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableTextSelection();
    }

    private void disableTextSelection() {
        // Returning false from onCreateActionMode cancels the selection action mode, so no cut,
        // copy or paste menu appears. Turning off long click stops a long press from starting it.
        setCustomSelectionActionModeCallback(new SelectionActionCallback());
        setLongClickable(false);
    }

    @Override
    public boolean isSuggestionsEnabled() {
        // Reporting suggestions as disabled makes TextView skip its suggestion popup for this
        // field.
        return false;
    }

    private final class SelectionActionCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }
}
