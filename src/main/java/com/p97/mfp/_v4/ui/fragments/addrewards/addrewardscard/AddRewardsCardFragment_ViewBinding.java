/*
 * Binds the add-rewards-card fragment to its layout: the constructor looks up each required view
 * in the source view, assigns it to the fragment's field, and routes taps on the next and close
 * views to onNextClicked and onCloseClicked through debouncing listeners. unbind undoes all of
 * this and may run only once.
 */
package com.p97.mfp._v4.ui.fragments.addrewards.addrewardscard;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.widgets.RewardsCardInfoView;

public class AddRewardsCardFragment_ViewBinding implements Unbinder {
    private AddRewardsCardFragment target;

    private View icNextView;
    private View closeView;

    public AddRewardsCardFragment_ViewBinding(final AddRewardsCardFragment target, View source) {
        this.target = target;

        target.gelKeyboard = Utils.findRequiredViewAsType(source, R.id.gelKeyboard, "field 'gelKeyboard'", GELKeyboard.class);
        target.cardInfoView = Utils.findRequiredViewAsType(source, R.id.cardInfoContainer, "field 'cardInfoView'", RewardsCardInfoView.class);
        // One lookup serves both the icNext field and its click handler; the description string
        // goes into the error raised if the view is missing.
        View icNextButtonView = Utils.findRequiredView(source, R.id.icNext, "field 'icNext' and method 'onNextClicked'");
        target.icNext = Utils.castView(icNextButtonView, R.id.icNext, "field 'icNext'", ImageButton.class);
        icNextView = icNextButtonView;
        icNextButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvAddFundingTitle, "field 'tvTitle'", TextView.class);
        target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loadingIndicator, "field 'loadingIndicator'", LoadingIndicator.class);
        target.keyboardGuideline = Utils.findRequiredViewAsType(source, R.id.keyboardGuideline, "field 'keyboardGuideline'", Guideline.class);


        // The close view has no field on the fragment; it is kept here only so unbind can clear
        // its listener.
        closeView = Utils.findRequiredView(source, R.id.imageview_close, "method 'onCloseClicked'");

        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AddRewardsCardFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.gelKeyboard = null;
        target.cardInfoView = null;
        target.icNext = null;
        target.tvTitle = null;
        target.loadingIndicator = null;
        target.keyboardGuideline = null;

        icNextView.setOnClickListener(null);
        icNextView = null;

        closeView.setOnClickListener(null);
        closeView = null;

    }
}
