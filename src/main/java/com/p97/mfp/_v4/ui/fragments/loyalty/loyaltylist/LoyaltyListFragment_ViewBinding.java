/*
 * Binds LoyaltyListFragment's annotated fields to views found in a source view, and routes clicks
 * on the add button to addWallet. The constructor fills eight fields through Butter Knife's Utils
 * lookups. unbind nulls them, detaches the click listener and refuses a second call.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.loyaltylist;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;

public class LoyaltyListFragment_ViewBinding implements Unbinder {
    private LoyaltyListFragment target;

    /**
     * Kept so that unbind can remove the click listener even after the target's button_add field
     * has been nulled.
     */
    private View buttonAddView;

    public LoyaltyListFragment_ViewBinding(final LoyaltyListFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Lookups throw if a view is missing or of another type. The toolbar id comes from
        // com.p97.bsmart.R and the others from com.p97.mfp.R, matching the fragment's annotations.
        target.recyclerview_loyalty = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.recyclerview, "field 'recyclerview_loyalty'", RecyclerView.class);
        target.loadingView = Utils.findRequiredView(source, com.p97.mfp.R.id.loadingView, "field 'loadingView'");
        target.emptyLayout = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.empty_layout, "field 'emptyLayout'", ConstraintLayout.class);
        View view;
        view = Utils.findRequiredView(source, com.p97.mfp.R.id.button_add, "field 'button_add' and method 'addWallet'");
        target.button_add = view;
        buttonAddView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so rapid taps
        // call addWallet once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.addWallet();
            }
        });
        target.header = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.section_header, "field 'header'", TextView.class);
        target.textview_title = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.textview_title, "field 'textview_title'", TextView.class);
        target.textview_subtitle = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.textview_subtitle, "field 'textview_subtitle'", TextView.class);
    }

    @Override
    public void unbind() {
        LoyaltyListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a repeated unbind fail on the null check.
        this.target = null;

        target.toolbar = null;
        target.recyclerview_loyalty = null;
        target.loadingView = null;
        target.emptyLayout = null;
        target.button_add = null;
        target.header = null;
        target.textview_title = null;
        target.textview_subtitle = null;

        buttonAddView.setOnClickListener(null);
        buttonAddView = null;
    }
}
