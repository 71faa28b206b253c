/*
 * View contract for the card info screen, adding nothing to BaseCardInfoMvpView.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass.cardinfo;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoMvpView;

interface MasterPassCardInfoMvpView extends BaseCardInfoMvpView {
}
