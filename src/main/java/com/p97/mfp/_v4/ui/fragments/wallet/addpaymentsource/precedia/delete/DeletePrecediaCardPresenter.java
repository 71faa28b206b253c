/*
 * Presenter for the Precedia delete confirmation; it adds nothing to BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.delete;

import com.p97.mfp._v4.ui.base.BasePresenter;

class DeletePrecediaCardPresenter extends BasePresenter<DeletePrecediaCardView> {
}
