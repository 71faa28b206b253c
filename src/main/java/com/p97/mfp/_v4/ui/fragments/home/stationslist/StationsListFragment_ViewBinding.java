/*
 * Binds the fragment's five view fields to views found by id under the inflated root, and clears
 * them again on unbind. Every lookup is a required one, so each layout the fragment may inflate
 * must contain all five ids.
 */
package com.p97.mfp._v4.ui.fragments.home.stationslist;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.mfp.R;

public class StationsListFragment_ViewBinding implements Unbinder {
    private StationsListFragment target;

    public StationsListFragment_ViewBinding(StationsListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is not of the given
        // class.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
        target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", FrameLayout.class);

        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", LoadingIndicator.class);
        target.listitem_loading_station_details = Utils.findRequiredView(source, R.id.listitem_loading_station_details, "field 'listitem_loading_station_details'");
    }

    @Override
    public void unbind() {
        StationsListFragment target = this.target;
        // A binding can be cleared only once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
        target.container = null;
        target.framelayout = null;

        target.progressbar = null;
        target.listitem_loading_station_details = null;
    }
}
