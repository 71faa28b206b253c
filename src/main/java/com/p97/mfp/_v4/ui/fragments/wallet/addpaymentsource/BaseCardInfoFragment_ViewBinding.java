/*
 * Binds the views of a BaseCardInfoFragment layout to the fragment's fields and releases them
 * again. The constructor looks up each view by id in the given root view and stores it on the
 * target. It also attaches a click handler to the remove container that forwards to
 * onDeleteClicked. unbind() reverses all of this, and it can run only once per instance, after the
 * constructor.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.FilledActionButton;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.R;

public class BaseCardInfoFragment_ViewBinding implements Unbinder {
    private BaseCardInfoFragment target;

    /**
     * Holds the remove container so that unbind() can detach its click listener after the target's
     * fields have been cleared.
     */
    private View removeContainerView;

    /**
     * Must run on the UI thread. If any id below is missing from source, the required-view lookup
     * fails at once, and the name string in the message tells which field or method needed it.
     */
    @UiThread
    public BaseCardInfoFragment_ViewBinding(final BaseCardInfoFragment target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        View view;
        // One lookup serves both the removeContainer field and the onDeleteClicked handler, so the
        // view is also kept in removeContainerView.
        view = Utils.findRequiredView(source, R.id.remove_container, "field 'removeContainer' and method 'onDeleteClicked'");
        target.removeContainer = view;
        removeContainerView = view;
        // The debouncing listener drops a click that comes too soon after the last accepted one,
        // so a double tap calls onDeleteClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteClicked();
            }
        });
        target.tvCreditCardName = Utils.findRequiredViewAsType(source, R.id.tvCreditCardName, "field 'tvCreditCardName'", TextView.class);
        target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tvCardNumber, "field 'tvCardNumber'", TextView.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
        target.cardImage = Utils.findRequiredViewAsType(source, R.id.card_container, "field 'cardImage'", ImageView.class);
        target.backgroundCardContainer = Utils.findRequiredViewAsType(source, R.id.backgroundCardContainer, "field 'backgroundCardContainer'", ConstraintLayout.class);
        target.button_set_as_preferred = Utils.findRequiredViewAsType(source, R.id.button_set_as_preferred, "field 'button_set_as_preferred'", Button.class);
        target.textview_delete = Utils.findRequiredViewAsType(source, R.id.textview_delete, "field 'textview_delete'", TextView.class);
        target.divider_3 = Utils.findRequiredView(source, R.id.divider_3, "field 'divider_3'");
        target.imageview_delete = Utils.findRequiredView(source, R.id.imageview_delete, "field 'imageview_delete'");
        target.expDateContainer = Utils.findRequiredView(source, R.id.exp_date_container, "field 'expDateContainer'");
        target.expDateMmyy = Utils.findRequiredViewAsType(source, R.id.exp_date_mmyy, "field 'expDateMmyy'", TextView.class);
        target.nickNameFormFieldMedium = Utils.findRequiredViewAsType(source, R.id.nickname_edit_text, "field 'nickNameFormFieldMedium'", FormFieldMedium.class);
        target.nickNameDivider = Utils.findRequiredView(source, R.id.nickname_divider, "field 'nickNameDivider'");
        // The toolbar id comes from the com.p97.bsmart resource class and not the app's own R, so
        // the layout has to contain that library's toolbar id.
        target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.progressbar = Utils.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'saveButton'", FilledActionButton.class);
        target.balance_container= Utils.findRequiredViewAsType(source, R.id.balance_container, "field 'balance_container'", ConstraintLayout.class);
        target.balance_label= Utils.findRequiredViewAsType(source, R.id.balance_label, "field 'balance_label'", TextView.class);
        target.balance_amount= Utils.findRequiredViewAsType(source, R.id.balance_amount, "field 'balance_amount'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and then cleared, so a second unbind() throws
        // IllegalStateException and does nothing else.
        BaseCardInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.removeContainer = null;
        target.tvCreditCardName = null;
        target.tvCardNumber = null;
        target.ivLogo = null;
        target.cardImage = null;
        target.backgroundCardContainer = null;
        target.button_set_as_preferred = null;
        target.textview_delete = null;
        target.divider_3 = null;
        target.imageview_delete = null;
        target.expDateContainer = null;
        target.expDateMmyy = null;
        target.nickNameFormFieldMedium = null;
        target.nickNameDivider = null;
        target.toolbar = null;
        target.progressbar = null;
        target.saveButton = null;
        target.balance_container =null;
        target.balance_label = null;
        target.balance_amount = null;

        // The click listener is removed only after the fields are nulled, which leaves the view
        // with no reference back to the fragment through the anonymous listener.
        removeContainerView.setOnClickListener(null);
        removeContainerView = null;
    }
}
