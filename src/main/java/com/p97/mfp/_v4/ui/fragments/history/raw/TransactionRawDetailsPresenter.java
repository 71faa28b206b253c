/*
 * Presenter for the raw details screen, with nothing beyond BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.history.raw;

import com.p97.mfp._v4.ui.base.BasePresenter;

class TransactionRawDetailsPresenter extends BasePresenter<TransactionRawDetailsMvpView> {}
