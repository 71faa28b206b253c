/*
 * Presenter for the mock card info screen. All its behavior, including the removeWallet call the
 * fragment makes, is inherited from BaseCardInfoPresenter.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock.cardinfo;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoPresenter;

public class MockCardInfoPresenter extends BaseCardInfoPresenter<MockCardInfoMvpView> {

    public MockCardInfoPresenter() {
    }

}
