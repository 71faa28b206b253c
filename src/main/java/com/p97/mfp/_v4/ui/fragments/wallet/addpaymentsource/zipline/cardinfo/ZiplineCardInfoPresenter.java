/*
 * Card-info presenter for ZipLine; attach and detach only forward to BaseCardInfoPresenter, which
 * also supplies the removeWallet call used by the fragment's delete request.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.cardinfo;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoPresenter;

public class ZiplineCardInfoPresenter extends BaseCardInfoPresenter<ZiplineCardInfoMvpView> {

    @Override
    public void attachView(ZiplineCardInfoMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

}
