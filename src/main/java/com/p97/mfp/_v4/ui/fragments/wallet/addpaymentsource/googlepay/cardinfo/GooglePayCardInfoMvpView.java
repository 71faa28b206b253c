/*
 * Adds nothing to BaseCardInfoMvpView; it only gives the presenter a distinct view type.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.googlepay.cardinfo;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoMvpView;

public interface GooglePayCardInfoMvpView extends BaseCardInfoMvpView {
}
