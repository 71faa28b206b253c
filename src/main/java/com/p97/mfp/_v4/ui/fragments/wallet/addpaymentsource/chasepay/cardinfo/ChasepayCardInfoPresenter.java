/*
 * Presenter for the "chase_pay" card-info screen. attachView and detachView only forward to
 * BaseCardInfoPresenter, so attaching and detaching behave exactly as in the base.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.chasepay.cardinfo;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoPresenter;

public class ChasepayCardInfoPresenter extends BaseCardInfoPresenter<ChasepayCardInfoMvpView> {

    @Override
    public void attachView(ChasepayCardInfoMvpView view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }
    void saveCard() {

    }

    void loadCard() {

    }

}
