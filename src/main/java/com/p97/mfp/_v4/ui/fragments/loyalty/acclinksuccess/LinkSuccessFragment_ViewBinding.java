/*
 * Binds LinkSuccessFragment's toolbar and card-number fields to the views with those ids under the
 * given root. It also wires the OK button to okClicked through a DebouncingOnClickListener. unbind
 * clears those fields and the click listener, and it can only run once.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.acclinksuccess;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

public class LinkSuccessFragment_ViewBinding implements Unbinder {
    private LinkSuccessFragment target;

    private View okView;

    public LinkSuccessFragment_ViewBinding(final LinkSuccessFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.cardNumber = Utils.findRequiredViewAsType(source, R.id.textview_card_number, "field 'cardNumber'", TextView.class);
        // The OK view is looked up only for its click, so it is kept here rather than on the
        // fragment, which lets unbind detach the listener.
        View view = Utils.findRequiredView(source, R.id.button_ok, "method 'okClicked'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.okClicked();
            }
        });
    }

    @Override
    public void unbind() {
        LinkSuccessFragment target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.cardNumber = null;

        okView.setOnClickListener(null);
        okView = null;
    }
}
