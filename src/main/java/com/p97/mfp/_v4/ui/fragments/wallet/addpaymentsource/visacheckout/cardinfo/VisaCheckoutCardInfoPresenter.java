/*
 * Adds nothing to the base card-info presenter; all card-info and removal logic is inherited.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.visacheckout.cardinfo;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoMvpView;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoPresenter;

public class VisaCheckoutCardInfoPresenter extends BaseCardInfoPresenter<BaseCardInfoMvpView> {
}
