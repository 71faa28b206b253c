/*
 * Presenter for the bim card-info screen. Both overrides only call the base, so all behaviour
 * comes from BaseCardInfoPresenter.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.bim.cardinfo;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoPresenter;

public class BIMCardInfoPresenter extends BaseCardInfoPresenter<BIMCardInfoMvpView> {

    @Override
    public void attachView(BIMCardInfoMvpView view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
