/*
 * Empty presenter whose behaviour comes entirely from BasePresenter, typed to DeleteBIMCardView.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.bim.delete;

import com.p97.mfp._v4.ui.base.BasePresenter;

class DeleteBIMCardPresenter extends BasePresenter<DeleteBIMCardView> {
}
