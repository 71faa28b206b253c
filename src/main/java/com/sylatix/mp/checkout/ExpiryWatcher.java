/*
 * Reformats the expiry field after every edit: it keeps at most four digits and puts a slash after
 * the first two.
 */
package com.sylatix.mp.checkout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats an expiry field as "MM/YY" while the user types: the slash is added after the month.
 */
final class ExpiryWatcher implements TextWatcher {

    private final EditText editText;
    /**
     * s.replace below fires afterTextChanged again. This flag makes that nested call return at
     * once, so the watcher does not loop.
     */
    private boolean formatting;

    ExpiryWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        formatting = true;
        String digits = s.toString().replaceAll("[^0-9]", "");
        if (digits.length() > 4) {
            digits = digits.substring(0, 4);
        }
        // Example: typing 1, 2, 2 gives "12/2", and pasting "123456" keeps "1234" and shows
        // "12/34". Two digits or fewer are shown with no slash, so deleting back past the slash
        // removes it.
        String formatted = digits.length() > 2 ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
        if (!formatted.equals(s.toString())) {
            s.replace(0, s.length(), formatted);
            // After the text is rewritten, the cursor is put back at the end.
            editText.setSelection(s.length());
        }
        formatting = false;
    }
}
