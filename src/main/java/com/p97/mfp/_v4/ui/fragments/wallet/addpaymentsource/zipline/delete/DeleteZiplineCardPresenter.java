/*
 * Presenter with no behaviour for the ZipLine delete screen; its constructor is package-private,
 * so it can only be created inside this package.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.delete;

import com.p97.mfp._v4.ui.base.BasePresenter;

class DeleteZiplineCardPresenter extends BasePresenter<DeleteZiplineCardView> {

    DeleteZiplineCardPresenter() {
    }

}
