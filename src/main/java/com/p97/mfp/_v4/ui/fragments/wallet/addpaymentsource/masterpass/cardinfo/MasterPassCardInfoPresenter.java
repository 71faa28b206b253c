/*
 * Presenter for the card info screen that takes all its behaviour unchanged from
 * BaseCardInfoPresenter.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass.cardinfo;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoPresenter;

public class MasterPassCardInfoPresenter extends BaseCardInfoPresenter<MasterPassCardInfoMvpView> {
}
