/*
 * All behaviour is inherited from BaseCardInfoPresenter, with GooglePayCardInfoMvpView as its view
 * type.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.googlepay.cardinfo;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoPresenter;

public class GooglePayCardInfoPresenter extends BaseCardInfoPresenter<GooglePayCardInfoMvpView> {
}
