/*
 * Package-private view contract for the delete confirmation screen; it adds nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony.delete;

import com.p97.mfp._v4.ui.base.MVPView;

interface DeleteSynchronyCardMvpView extends MVPView {

}
