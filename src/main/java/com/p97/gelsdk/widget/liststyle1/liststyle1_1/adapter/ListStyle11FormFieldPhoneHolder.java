/*
 * Holds a phone form row: it looks up a FormFieldPhone widget and caches its number EditText and
 * CountryCodePicker. The adapter can then call showKeyBoardOnclick to open the soft keyboard when
 * the number field is tapped, and removeOnCountryCodeListener to clear the picker's country change
 * listener, such as before rebinding a recycled row.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;
import com.p97.gelsdk.R;
import com.p97.gelsdk.widget.formfield.FormFieldPhone;

public class ListStyle11FormFieldPhoneHolder extends ListStyle11BaseItemHolder {

    public FormFieldPhone formFieldPhone;
    public EditText editText;
    public CountryCodePicker picker;

    public ListStyle11FormFieldPhoneHolder(View itemView) {
        super(itemView);

        formFieldPhone = itemView.findViewById(R.id.form_field_phone);
        editText = formFieldPhone.getEditTextGetCarrierNumber();
        picker = formFieldPhone.getCcpGetNumber();
    }

    /**
     * Replaces any click listener already on the field; the captured activity supplies the input
     * method service.
     */
    public void showKeyBoardOnclick(final Activity activity) {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public void removeOnCountryCodeListener() {
        picker.setOnCountryChangeListener(null);
    }

}
