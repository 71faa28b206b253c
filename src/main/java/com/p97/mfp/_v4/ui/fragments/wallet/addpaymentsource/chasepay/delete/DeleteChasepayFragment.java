/*
 * Supplies the Chase Pay specifics to the shared delete-card screen in BaseDeleteCardFragment: the
 * confirmation header text, the tag of the Chase Pay card info fragment, and a presenter that adds
 * no behaviour of its own.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.chasepay.delete;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.chasepay.cardinfo.ChasepayCardInfoFragment;

public class DeleteChasepayFragment extends BaseDeleteCardFragment<DeleteChasepayPresenter> implements DeleteChasepayView {

    public static final String TAG = DeleteChasepayFragment.class.getSimpleName();

    /**
     * Takes no arguments, so no bundle has to be prepared before the fragment is shown.
     */
    public static DeleteChasepayFragment createInstance() {
        return new DeleteChasepayFragment();
    }

    @Override
    protected String getCardInfoFragmentTAG() {
        return ChasepayCardInfoFragment.TAG;
    }

    @Override
    protected String getHeaderText() {
        return "Are you sure want to unprovision Chase Pay?";
    }

    @Override
    protected DeleteChasepayPresenter generatePresenter() {
        return new DeleteChasepayPresenter();
    }
}
