/*
 * Presenter for the logged-out funding list view; it adds no behavior beyond BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelistnotlogged;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class FundingSourceListNotLoggedPresenter extends BasePresenter<FundingSourceListNotLoggedMvpView>{
    public FundingSourceListNotLoggedPresenter() {
    }
}
