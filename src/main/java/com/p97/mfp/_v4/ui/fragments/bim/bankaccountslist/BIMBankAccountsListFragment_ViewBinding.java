/*
 * Connects the account list fragment's view fields to views in the inflated layout and clears them
 * again on unbind. The constructor runs the base binding first and then fills the fields. unbind
 * nulls the fields before calling the base unbind. A second unbind throws IllegalStateException
 * because target is already null.
 */
package com.p97.mfp._v4.ui.fragments.bim.bankaccountslist;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment_ViewBinding;

public class BIMBankAccountsListFragment_ViewBinding extends BaseBIMFragment_ViewBinding {
    private BIMBankAccountsListFragment target;

    public BIMBankAccountsListFragment_ViewBinding(BIMBankAccountsListFragment target, View source) {
        super(target, source);
        this.target = target;
        // Required lookups throw when an id is absent, so the layout must contain recyclerview,
        // container and image_view_bank_logo.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
        target.image_view_bank_logo = Utils.findRequiredViewAsType(source, R.id.image_view_bank_logo, "field 'image_view_bank_logo'", ImageView.class);
    }

    @Override
    public void unbind() {
        BIMBankAccountsListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail the null check above.
        this.target = null;

        target.recyclerview = null;
        target.container = null;
        target.image_view_bank_logo = null;

        super.unbind();
    }
}
