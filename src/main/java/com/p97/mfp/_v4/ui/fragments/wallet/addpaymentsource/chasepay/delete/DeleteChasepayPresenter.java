/*
 * Presenter for the Chase Pay delete screen; it adds nothing to BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.chasepay.delete;

import com.p97.mfp._v4.ui.base.BasePresenter;

class DeleteChasepayPresenter extends BasePresenter<DeleteChasepayView> {
}
