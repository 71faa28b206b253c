package com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.p97.mfp.Application;

import java.util.regex.Pattern;

/**
 * Validates a person's name against length, character and start/end rules, in that order.
 */
public class NameValidator extends FieldValidator {

    public static final int MAX_LENGTH = 40;
    /**
     * Anchored at both ends, so this passes only when every character of the value is allowed;
     * letters include accented ones.
     */
    public static final Pattern ALLOWED_CHARACTERS_REGEX =
            Pattern.compile("^[\\p{L}\\p{M}.\\-'\\u2019\\s]+$");
    /**
     * Anchored at the start: the first character of the value must be a letter.
     */
    public static final Pattern START_SYMBOL_REGEX =
            Pattern.compile("^\\p{L}");
    /**
     * Anchored at the end: the last two characters must be an allowed character followed by a
     * letter or dot, so a one-character name fails, e.g. "A".
     */
    public static final Pattern END_SYMBOL_REGEX =
            Pattern.compile("[A-Za-z.\\-'\\s][A-Za-z\\.]$");

    public NameValidator(EditText editText) {
        super(editText);
    }

    @Override
    public String getError() {
        TextView textView = (TextView) getSubject();
        String value = textView.getText().toString();

        if(TextUtils.isEmpty(value)) {
            return Application.getLocalizedString("v4_common_field_is_empty");
        } else if(value.length() > MAX_LENGTH) {
            return Application.getLocalizedString("v4_name_max_length");
        } else if(!ALLOWED_CHARACTERS_REGEX.matcher(value).find()) {
            return Application.getLocalizedString("v4_name_allowable_characters");
        } else if(!START_SYMBOL_REGEX.matcher(value).find()) {
            return Application.getLocalizedString("v4_name_start");
        } else if(!END_SYMBOL_REGEX.matcher(value).find()) {
            return Application.getLocalizedString("v4_name_end");
        }

        return null;
    }
}
