/*
 * Package-private view contract that adds nothing to MVPView. It only serves as the type parameter
 * of DeleteMockCardPresenter.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock.delete;

import com.p97.mfp._v4.ui.base.MVPView;

interface DeleteMockCardView extends MVPView {
}
