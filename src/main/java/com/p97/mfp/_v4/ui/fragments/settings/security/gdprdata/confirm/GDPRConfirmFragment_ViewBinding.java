/*
 * Connects GDPRConfirmFragment's annotated fields to the views of its inflated layout and clears
 * them again. The constructor looks up each view by id and casts it to the field's type. unbind
 * nulls the same five fields and may run only once.
 */
package com.p97.mfp._v4.ui.fragments.settings.security.gdprdata.confirm;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;

public class GDPRConfirmFragment_ViewBinding implements Unbinder {
    private GDPRConfirmFragment target;

    public GDPRConfirmFragment_ViewBinding(GDPRConfirmFragment target, View source) {
        this.target = target;

        // The toolbar id comes from com.p97.bsmart.R while the other four come from com.p97.mfp.R,
        // matching the ids in the fragment's annotations.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.text_view_description, "field 'descriptionTextView'", TextView.class);
        target.continueTextView = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.text_view_continue, "field 'continueTextView'", TextView.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.button_confirm, "field 'confirmButton'", Button.class);
        target.loadingIndicator = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.loading_indicator, "field 'loadingIndicator'", LoadingIndicator.class);
    }

    @Override
    public void unbind() {
        GDPRConfirmFragment target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.descriptionTextView = null;
        target.continueTextView = null;
        target.confirmButton = null;
        target.loadingIndicator = null;
    }
}
