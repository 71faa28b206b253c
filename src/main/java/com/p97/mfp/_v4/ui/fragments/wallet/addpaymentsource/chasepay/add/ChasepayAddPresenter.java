/*
 * Empty presenter with all behaviour from BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.chasepay.add;

import com.p97.mfp._v4.ui.base.BasePresenter;

class ChasepayAddPresenter extends BasePresenter<ChasepayAddMvpView> {
}
