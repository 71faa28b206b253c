/*
 * Binds the step-one registration views found under a root view into the fragment's fields, and
 * clears those fields again on unbind. The constructor must run before unbind, and each lookup
 * fails if its id is missing or belongs to another widget type.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.regestration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;

public class RegisterStep1Fragment_ViewBinding implements Unbinder {
    private RegisterStep1Fragment target;

    /**
     * Looks up each view by id inside source and casts it to the field's type; the quoted string
     * only labels the field in the failure message.
     */
    public RegisterStep1Fragment_ViewBinding(RegisterStep1Fragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.nextButton = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.button_next, "field 'nextButton'", Button.class);
        target.firstName = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.first_name, "field 'firstName'", EditText.class);
        target.lastName = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.last_name, "field 'lastName'", EditText.class);
        target.birthday = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.birthday, "field 'birthday'", TextView.class);
        target.mobilePhone = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.mobile_phone, "field 'mobilePhone'", EditText.class);
        target.email = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.email, "field 'email'", EditText.class);
    }

    @Override
    public void unbind() {
        RegisterStep1Fragment target = this.target;
        // Nulling target before the fields are cleared makes a second unbind call throw here
        // instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.nextButton = null;
        target.firstName = null;
        target.lastName = null;
        target.birthday = null;
        target.mobilePhone = null;
        target.email = null;
    }
}
