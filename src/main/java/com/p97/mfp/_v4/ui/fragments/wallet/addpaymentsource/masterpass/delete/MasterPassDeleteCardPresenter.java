package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass.delete;

import com.p97.mfp._v4.ui.base.BasePresenter;

/**
 * {@link MasterPassDeleteCardFragment} {@link com.p97.mfp._v4.ui.base.BasePresenter}
 */

public class MasterPassDeleteCardPresenter extends BasePresenter<MasterPassDeleteCardMvpView> {
}
