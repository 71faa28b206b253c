/*
 * Confirms removal of a checkout card using the generic delete presenter, and names the card info
 * screen's TAG as the screen it belongs to.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.visacheckout.delete;

import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardPresenter;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.visacheckout.cardinfo.VisaCheckoutCardInfoFragment;

public class VisaCheckoutDeleteCardFragment extends BaseDeleteCardFragment<BasePresenter> implements MVPView {

    public static final String TAG = VisaCheckoutDeleteCardFragment.class.getSimpleName();

    @Override
    protected String getCardInfoFragmentTAG() {
        // Pairs with VisaCheckoutCardInfoFragment.getRemoveCardFragmentTAG, which returns this
        // class's TAG.
        return VisaCheckoutCardInfoFragment.TAG;
    }

    @Override
    protected BasePresenter generatePresenter() {
        return new BaseDeleteCardPresenter<>();
    }

}
