/*
 * Binds LoyaltyKRSInfoFragment's four view fields and its tap handler to views found by id in the
 * inflated layout, and clears them on unbind. The constructor looks up each required view and
 * attaches a debouncing click listener to the home-station view that calls showKRS. unbind nulls
 * every field, detaches the listener, and may run only once per binding.
 */
package com.p97.mfp._v4.ui.fragments.home.loyaltykrsinfo;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class LoyaltyKRSInfoFragment_ViewBinding implements Unbinder {
    private LoyaltyKRSInfoFragment target;

    private View constraintlayoutHomeStationView;

    public LoyaltyKRSInfoFragment_ViewBinding(final LoyaltyKRSInfoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name in its message if the id is
        // absent or the view has another type.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
        target.textview_secondarydisplaytext = Utils.findRequiredViewAsType(source, R.id.textview_secondarydisplaytext, "field 'textview_secondarydisplaytext'", TextView.class);
        target.textview_maindisplaytext = Utils.findRequiredViewAsType(source, R.id.textview_maindisplaytext, "field 'textview_maindisplaytext'", TextView.class);
        target.textview_viewLoyalty = Utils.findRequiredViewAsType(source, R.id.tvView, "field 'textview_viewLoyalty'", TextView.class);

        // This view is kept in a field so unbind can remove its listener later.
        constraintlayoutHomeStationView = Utils.findRequiredView(source, R.id.constraintlayout_home_station, "method 'showKRS'");
        constraintlayoutHomeStationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showKRS();
            }
        });
    }

    @Override
    public void unbind() {
        LoyaltyKRSInfoFragment target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.textview_secondarydisplaytext = null;
        target.textview_maindisplaytext = null;
        target.textview_viewLoyalty = null;

        constraintlayoutHomeStationView.setOnClickListener(null);
        constraintlayoutHomeStationView = null;
    }
}
