/*
 * Empty presenter; the manual confirmation fragment needs a typed presenter but has no work to
 * give it.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class FordManuallyConfirmationPresenter
        extends BasePresenter<FordManuallyConfirmationView> {

}
