/*
 * View contract for the mock card info screen. It adds nothing to BaseCardInfoMvpView.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock.cardinfo;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoMvpView;

public interface MockCardInfoMvpView extends BaseCardInfoMvpView{

}
