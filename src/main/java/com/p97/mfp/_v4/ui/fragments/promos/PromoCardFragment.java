/*
 * Hosts the promo popup layout with no view setup of its own and creates a PromoCardPresenter to
 * serve as its presenter.
 */
package com.p97.mfp._v4.ui.fragments.promos;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;

public class PromoCardFragment extends PresenterFragment<PromoCardPresenter> {
    public static String TAG = "PromoCardFragment";

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_promo_popup;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected PromoCardPresenter generatePresenter() {
        return new PromoCardPresenter();
    }
}
