/*
 * Callbacks FordExistingBimPresenter uses to show the registration result or to leave the flow.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMMvpView;

public interface FordExistingBimView extends BaseBIMMvpView {
    void showFordBimNotAdded();

    void showAccountAddedSuccessfully();

    void declineCohortOneFlow();
}
