/*
 * Package-private presenter with no logic of its own. It only gives the delete fragment a
 * BasePresenter typed to DeleteMockCardView.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock.delete;

import com.p97.mfp._v4.ui.base.BasePresenter;

class DeleteMockCardPresenter extends BasePresenter<DeleteMockCardView> {

    DeleteMockCardPresenter() {
    }

}
