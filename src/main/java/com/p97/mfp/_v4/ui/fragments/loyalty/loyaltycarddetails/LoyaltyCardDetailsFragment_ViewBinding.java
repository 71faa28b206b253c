/*
 * Connects the views of the LoyaltyCardDetailsFragment layout to the fragment's fields and click
 * handlers, and later removes that link. The constructor finds each view in the source view by
 * resource id and stores it on the target. For the seven clickable views it also keeps its own
 * reference and attaches a debouncing listener that calls the matching fragment method. unbind
 * must follow the constructor exactly once: it nulls the fragment's fields, removes every listener
 * attached here and drops its own view references.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.loyaltycarddetails;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.CreditCardInfo;
import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

public class LoyaltyCardDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views; unbind sets it to null, and that null is how a second
     * unbind is detected.
     */
    private LoyaltyCardDetailsFragment target;

    /**
     * These seven fields exist only so unbind can remove the click listeners set in the
     * constructor; each is assigned right after its view is looked up.
     */
    private View view7f0a010b;
    private View view7f0a00ff;
    private View view7f0a0719;
    private View view7f0a00bf;
    private View view7f0a00ce;
    private View view7f0a03b3;
    private View view7f0a03ac;

    /**
     * Each findRequiredView call throws if the id is missing from source, with the quoted
     * description in the message. The layout must therefore hold all fourteen field views and the
     * two views that only have handlers.
     */
    public LoyaltyCardDetailsFragment_ViewBinding(final LoyaltyCardDetailsFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnGameStatus, "field 'btnGameStatus' and method 'onClickGameStatus'");
        target.btnGameStatus = view;
        view7f0a010b = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that follows another debounced
        // click too closely, so a fast double tap reaches onClickGameStatus once. The anonymous
        // listener captures target, which is why unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGameStatus();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnClubStatus, "field 'btnClubStatus' and method 'onClickStatus'");
        target.btnClubStatus = view;
        view7f0a00ff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStatus();
            }
        });
        target.constraintName = Utils.findRequiredView(source, R.id.constraintName, "field 'constraintName'");
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        // The toolbar id comes from the com.p97.bsmart resource class, not this module's R, so the
        // layout must use that id.
        target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.creditCardInfo = Utils.findRequiredViewAsType(source, R.id.creditCardInfo, "field 'creditCardInfo'", CreditCardInfo.class);
        target.addPaymentContainer = Utils.findRequiredView(source, R.id.addPaymentContainer, "field 'addPaymentContainer'");
        view = Utils.findRequiredView(source, R.id.textview_delete, "field 'textViewDelete' and method 'onRemoveClicked'");
        // castView checks that the view under textview_delete is a TextView and throws otherwise;
        // the same View object is both the typed field and the click target.
        target.textViewDelete = Utils.castView(view, R.id.textview_delete, "field 'textViewDelete'", TextView.class);
        view7f0a0719 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRemoveClicked();
            }
        });
        target.imageViewDelete = Utils.findRequiredViewAsType(source, R.id.imageview_delete, "field 'imageViewDelete'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.bAddPayment, "field 'addpayment' and method 'onAddPaymentClicked'");
        target.addpayment = Utils.castView(view, R.id.bAddPayment, "field 'addpayment'", Button.class);
        view7f0a00bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddPaymentClicked();
            }
        });
        target.textviewTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'textviewTitle'", TextView.class);
        target.textviewSubtitle = Utils.findRequiredViewAsType(source, R.id.textview_subtitle, "field 'textviewSubtitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.barcodeButton, "field 'barCodeButton' and method 'onBarcodeClick'");
        target.barCodeButton = view;
        view7f0a00ce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBarcodeClick();
            }
        });
        target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loadingIndicator, "field 'loadingIndicator'", LoadingIndicator.class);
        // ivLogo and ivEdit get no field on the fragment. They are looked up only to attach click
        // handlers, so the fields kept here are the only references to them.
        view = Utils.findRequiredView(source, R.id.ivLogo, "method 'onBtnActionClicked'");
        view7f0a03b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnActionClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivEdit, "method 'onEditClicked'");
        view7f0a03ac = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditClicked();
            }
        });
        }

    @Override
    public void unbind() {
        LoyaltyCardDetailsFragment target = this.target;
        // Without this check, a second unbind would call setOnClickListener on the view fields
        // below, which are already null, and throw a NullPointerException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnGameStatus = null;
        target.btnClubStatus = null;
        target.constraintName = null;
        target.tvName = null;
        target.toolbar = null;
        target.creditCardInfo = null;
        target.addPaymentContainer = null;
        target.textViewDelete = null;
        target.imageViewDelete = null;
        target.addpayment = null;
        target.textviewTitle = null;
        target.textviewSubtitle = null;
        target.barCodeButton = null;
        target.loadingIndicator = null;

        // Listeners are removed before the references are dropped; each anonymous listener holds
        // target, so leaving them in place would keep the fragment reachable from its views.
        view7f0a010b.setOnClickListener(null);
        view7f0a010b = null;
        view7f0a00ff.setOnClickListener(null);
        view7f0a00ff = null;
        view7f0a0719.setOnClickListener(null);
        view7f0a0719 = null;
        view7f0a00bf.setOnClickListener(null);
        view7f0a00bf = null;
        view7f0a00ce.setOnClickListener(null);
        view7f0a00ce = null;
        view7f0a03b3.setOnClickListener(null);
        view7f0a03b3 = null;
        view7f0a03ac.setOnClickListener(null);
        view7f0a03ac = null;
        }
    }
