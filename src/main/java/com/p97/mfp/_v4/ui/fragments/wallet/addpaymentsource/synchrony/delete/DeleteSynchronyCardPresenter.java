/*
 * Package-private presenter for the delete confirmation screen, with no logic beyond
 * BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony.delete;

import com.p97.mfp._v4.ui.base.BasePresenter;

class DeleteSynchronyCardPresenter extends BasePresenter<DeleteSynchronyCardMvpView> {

}
