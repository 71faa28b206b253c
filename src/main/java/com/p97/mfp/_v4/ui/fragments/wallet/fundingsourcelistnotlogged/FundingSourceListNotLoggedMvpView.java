/*
 * View contract for the logged-out funding list; adds nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelistnotlogged;

import com.p97.mfp._v4.ui.base.MVPView;

public interface FundingSourceListNotLoggedMvpView extends MVPView{
}
