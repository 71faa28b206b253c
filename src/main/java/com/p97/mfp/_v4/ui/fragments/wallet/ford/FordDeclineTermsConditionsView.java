/*
 * Contract a presenter uses to make its screen accept the terms or show an error message.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import com.p97.mfp._v4.ui.base.MVPView;

public interface FordDeclineTermsConditionsView extends MVPView {
    void acceptFordTermsConditions();

    void showError(String message);

}
