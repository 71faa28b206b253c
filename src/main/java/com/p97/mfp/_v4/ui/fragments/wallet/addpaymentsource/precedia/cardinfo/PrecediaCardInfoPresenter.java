/*
 * Presenter for the Precedia card info screen; all its behavior comes from BaseCardInfoPresenter.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.cardinfo;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoPresenter;

public class PrecediaCardInfoPresenter extends BaseCardInfoPresenter<PrecediaCardInfoMvpView> {

}
