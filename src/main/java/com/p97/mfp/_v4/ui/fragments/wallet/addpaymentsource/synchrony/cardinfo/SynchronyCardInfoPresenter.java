/*
 * Presenter for the card-info screen. All of its behaviour, including removeWallet, comes from
 * BaseCardInfoPresenter.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony.cardinfo;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoPresenter;

public class SynchronyCardInfoPresenter extends BaseCardInfoPresenter<SynchronyCardInfoMvpView> {

}
