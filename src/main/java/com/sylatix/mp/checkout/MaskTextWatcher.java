/*
 * Formats digits typed into an EditText by a mask, where each 'd' takes one digit and other
 * characters are copied in. Each edit strips the separators, rebuilds the text from the digits and
 * the mask, and writes it back with the cursor at the end. A per-watcher flag absorbs the change
 * event that the write-back itself causes. The separator list lives in static fields and is
 * rebuilt when a watcher sees a mask other than the last one used.
 */
package com.sylatix.mp.checkout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MaskTextWatcher {
    /**
     * Static state is shared by all watchers; the mask characters are recomputed whenever the mask
     * being formatted changes.
     */
    private static String currentMask;
    /**
     * One entry per mask character that is not a letter, digit or space, in mask order, with null
     * in unused slots; the array itself is null until computed.
     */
    private static String[] maskChars;

    /**
     * Setting currentMask here means the last watcher created owns it until some watcher's
     * onTextChanged resets it.
     */
    public static TextWatcher create(final String mask, final EditText editText) {
        currentMask = mask;
        return new TextWatcher() {
            // True between a write-back and the change event it triggers.
            boolean isUpdating;
            // Digits seen at the last handled edit; comparing against them tells typing from
            // deleting.
            String lastDigits = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isMaskChar is called only for its side effect of rebuilding maskChars from the
                // new mask.
                if (maskChars == null || !mask.equals(currentMask)) {
                    currentMask = mask;
                    maskChars = null;
                    MaskTextWatcher.isMaskChar(' ');
                }
                String digits = MaskTextWatcher.stripMaskChars(s.toString());
                int digitIndex;
                String masked;
                int k;
                char ch;
                // The nested event from setText only records the formatted digits and clears the
                // flag.
                if (this.isUpdating) {
                    this.lastDigits = digits;
                    this.isUpdating = false;
                } else if (!this.lastDigits.equals(digits)) {
                    String result = "";
                    digitIndex = 0;
                    // Example with mask "ddd-ddd": typing a third digit after "12" gives digits
                    // "123". These fill three slots, the "-" is kept because the digits grew, and
                    // the loop stops at the next 'd' when charAt runs past the end, giving "123-".
                    // Deleting from "1234" to "123" skips the "-" instead, giving "123".
                    for (k = 0; k < mask.length(); k++) {
                        ch = mask.charAt(k);
                        if (ch == 'd') {
                            try {
                                result = result + digits.charAt(digitIndex);
                                digitIndex++;
                            } catch (Exception e) {
                                break;
                            }
                        } else if (digitIndex != digits.length() || digits.length() >= this.lastDigits.length()) {
                            result = result + ch;
                        }
                    }
                    masked = result;
                    int trimmed = 0;
                    // When the digit count is unchanged but the digits differ, trailing separators
                    // are removed, and if any were, the character before them goes too.
                    if (masked.length() > 0) {
                        ch = masked.charAt(masked.length() - 1);
                        while (MaskTextWatcher.isMaskChar(ch) && digits.length() == this.lastDigits.length()) {
                            masked = masked.substring(0, masked.length() - 1);
                            ch = masked.charAt(masked.length() - 1);
                            trimmed = 1;
                        }
                        if (masked.length() > 0 && trimmed != 0) {
                            masked = masked.substring(0, masked.length() - 1);
                        }
                    }
                    // Set before setText so the event it triggers is absorbed instead of
                    // formatting again.
                    this.isUpdating = true;
                    editText.setText(masked);
                    editText.setSelection(masked.length());
                    return;
                } else {
                    this.isUpdating = true;
                    editText.setText(s.toString());
                    editText.setSelection(s.toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Removes each separator, using it as a one-character regex class; before maskChars is built,
     * the input is returned unchanged.
     */
    public static String stripMaskChars(String inputValue) {
        if (maskChars != null) {
            for (String mask : maskChars) {
                if (mask != null) {
                    inputValue = inputValue.replaceAll("[" + mask + "]", "");
                }
            }
        }
        return inputValue;
    }

    public static boolean isMaskChar(char c) {
        if (maskChars == null) {
            // Separators are the mask characters that are not letters, digits or spaces, in either
            // case; for "ddd-ddd" this gives one "-" followed by six nulls.
            Matcher matcher = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE).matcher(currentMask);
            maskChars = new String[currentMask.length()];
            int i = 0;
            while (matcher.find()) {
                maskChars[i] = String.valueOf(currentMask.charAt(matcher.start()));
                i++;
            }
        }
        String[] array = maskChars;
        // Null slots never equal the probe string, so they are skipped.
        for (String s : array) {
            if (String.valueOf(c).equals(s)) {
                return true;
            }
        }
        return false;
    }
}
