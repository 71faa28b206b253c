/*
 * Presenter for this screen; it adds no behavior to BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelistadd;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class AddFundingSourceListPresenter extends BasePresenter<AddFundingSourceListMvpView> {

}
