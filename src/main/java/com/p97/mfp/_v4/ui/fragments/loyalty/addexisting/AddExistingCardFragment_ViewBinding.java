/*
 * Attaches AddExistingCardFragment's toolbar, card-number text, keypad and Next button fields to
 * the views with those ids under the given root. A lookup fails if the view is missing or of the
 * wrong type. Next clicks are routed to onNextClicked through a DebouncingOnClickListener. unbind
 * nulls all four fields and removes the click listener, and a second call throws.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.addexisting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.mfp.R;

public class AddExistingCardFragment_ViewBinding implements Unbinder {
    private AddExistingCardFragment target;

    private View nextView;

    public AddExistingCardFragment_ViewBinding(final AddExistingCardFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.cardNumber = Utils.findRequiredViewAsType(source, R.id.textview_card_number, "field 'cardNumber'", TextView.class);
        target.gelKeyboard = Utils.findRequiredViewAsType(source, R.id.gelKeyboard, "field 'gelKeyboard'", GELKeyboard.class);
        // The Next view serves both as a field and as a click source, so it is stored on the
        // fragment and also in nextView. unbind can then still reach it after the fragment's field
        // is cleared.
        View view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'onNextClicked'");
        target.nextButton = view;
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AddExistingCardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.cardNumber = null;
        target.gelKeyboard = null;
        target.nextButton = null;

        // Uses the local copy because target.nextButton was just set to null.
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
