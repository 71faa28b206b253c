/*
 * Holds a row built around a FormFieldMedium widget and exposes that widget's inner EditText.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter;

import android.view.View;
import android.widget.EditText;

import com.p97.gelsdk.R;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;

public class ListStyle11FormFieldMediumHolder extends ListStyle11BaseItemHolder {

    public FormFieldMedium formFieldMedium;
    public EditText editText;

    public ListStyle11FormFieldMediumHolder(View itemView) {
        super(itemView);

        formFieldMedium = itemView.findViewById(R.id.form_field_medium);
        // Reads the EditText through the widget right after lookup; if form_field_medium is
        // absent, this call throws NullPointerException.
        editText = formFieldMedium.getEditText();

    }
}
