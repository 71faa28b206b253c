/*
 * Adds "/" after the second and fourth characters of a date typed into a text field, but only when
 * the text has grown. Typing 1, 2 gives "12/"; then 3, 4, 5 give "12/34/5".
 */
package com.obrito.plugin;

import android.text.Editable;
import android.text.TextWatcher;

public class DateTextWatcher implements TextWatcher {
    private int previousLength;
    private boolean isFormatting = false;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits that keep or shrink the length are skipped, so deleting a slash is not undone. The
        // flag stops the inserts in insertSlashes from re-entering this method.
        if (isFormatting || previousLength >= s.length()) {
            return;
        }

        isFormatting = true;
        insertSlashes(s);
        isFormatting = false;
    }

    private void insertSlashes(Editable text) {
        for (int i = 0; i < text.length(); i++) {
            // An index of 1 or 4 gets a slash after it when that character is a digit and the next
            // character is a digit or absent. Once a slash is present the next character is "/",
            // so no second slash is added.
            if ((i == 1 || i == 4) && (i + 1 >= text.length() || Character.isDigit(text.charAt(i + 1)))) {
                int idx = i + 1;
                if (Character.isDigit(text.charAt(i))) {
                    text.insert(idx, "/");
                }
            }
        }
    }
}
