/*
 * Connects ZiplinePincodeFragment to its inflated layout. The constructor fills each view field
 * from source and routes continue button clicks to onButtonContinue. unbind clears every field and
 * the listener, so the fragment keeps no views after its own view is gone. Every view is looked up
 * as required, so a layout lacking any of these ids fails at binding time with a message naming
 * the field.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.ziplinepincode;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.R;

public class ZiplinePincodeFragment_ViewBinding implements Unbinder {
    private ZiplinePincodeFragment target;

    /**
     * Holds the continue button apart from the fragment's field, so unbind can still remove its
     * listener after target.button_continue is nulled.
     */
    private View view7f0a0147;

    public ZiplinePincodeFragment_ViewBinding(final ZiplinePincodeFragment target, View source) {
        this.target = target;

        View view;
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.textview_header = Utils.findRequiredViewAsType(source, R.id.textview_header, "field 'textview_header'", TextView.class);
        target.formfieldmedium_email = Utils.findRequiredViewAsType(source, R.id.formfieldmedium_email, "field 'formfieldmedium_email'", FormFieldMedium.class);
        target.formfieldmedium_pin = Utils.findRequiredViewAsType(source, R.id.formfieldmedium_pin, "field 'formfieldmedium_pin'", FormFieldMedium.class);
        // The continue button is looked up once and used twice: cast to TextView for the field,
        // and given the click listener.
        view = Utils.findRequiredView(source, R.id.button_continue, "field 'button_continue' and method 'onButtonContinue'");
        target.button_continue = Utils.castView(view, R.id.button_continue, "field 'button_continue'", TextView.class);
        view7f0a0147 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run again, so
        // one double tap does not send two login requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonContinue();
            }
        });
        target.view_progress = Utils.findRequiredView(source, R.id.view_progress, "field 'view_progress'");
        target.view_form = Utils.findRequiredView(source, R.id.view_form, "field 'view_form'");
    }

    @Override
    public void unbind() {
        ZiplinePincodeFragment target = this.target;
        // Calling unbind twice throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.toolbar = null;
        target.textview_header = null;
        target.formfieldmedium_email = null;
        target.formfieldmedium_pin = null;
        target.button_continue = null;
        target.view_progress = null;
        target.view_form = null;

        // Listener removal comes last and uses this binding's own reference, not the fragment
        // field cleared above.
        view7f0a0147.setOnClickListener(null);
        view7f0a0147 = null;
    }
}
