/*
 * Presenter that adds nothing to BasePresenter for this view.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.sinclairgreen.delete;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class SinclairGreenDeleteCardPresenter extends BasePresenter<SinclairGreenDeleteCardMvpView> {
}
