/*
 * Callback the presenter uses once the cohort drop request has ended.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import com.p97.mfp._v4.ui.base.MVPView;

public interface FordUseBankAccountConfirmationView extends MVPView {
    void declineCohortOneFlow();
}
