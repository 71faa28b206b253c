/*
 * Binds the remove card confirmation layout to a BaseDeleteCardFragment. The constructor stores
 * three views and wires three click targets to the fragment's handlers: the container, the "no"
 * button and the "yes" button. unbind() clears the fields and listeners once.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

public class BaseDeleteCardFragment_ViewBinding implements Unbinder {
    private BaseDeleteCardFragment target;

    /**
     * These keep the clicked views so their listeners can be removed in unbind(), even though the
     * two buttons have no matching field on the fragment.
     */
    private View containerView;
    private View buttonNoView;
    private View buttonYesView;

    @UiThread
    public BaseDeleteCardFragment_ViewBinding(final BaseDeleteCardFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onContainerClicked'");
        // The container is found once as a plain View for its listener and then cast to
        // ConstraintLayout for the field, so an element of another type under that id fails here.
        target.container = Utils.castView(view, R.id.container, "field 'container'", ConstraintLayout.class);
        containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContainerClicked();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.textview_header = Utils.findRequiredViewAsType(source, R.id.textview_header, "field 'textview_header'", TextView.class);
        // The "no" and "yes" buttons are bound only for their click methods, so the lookup message
        // names just the method.
        view = Utils.findRequiredView(source, R.id.button_no, "method 'onButtonNoClicked'");
        buttonNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonNoClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_yes, "method 'onButtonYesClicked'");
        buttonYesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonYesClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseDeleteCardFragment target = this.target;
        // A second call throws IllegalStateException, because the target reference is already null
        // after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.toolbar = null;
        target.textview_header = null;

        // Detaching all three listeners lets the views drop their anonymous listeners, which refer
        // back to the fragment.
        containerView.setOnClickListener(null);
        containerView = null;
        buttonNoView.setOnClickListener(null);
        buttonNoView = null;
        buttonYesView.setOnClickListener(null);
        buttonYesView = null;
    }
}
