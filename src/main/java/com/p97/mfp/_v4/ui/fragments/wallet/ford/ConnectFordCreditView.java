/*
 * The two outcomes ConnectFordCreditPresenter reports back: an error message, or going on to BIM
 * setup.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import com.p97.mfp._v4.ui.base.MVPView;

public interface ConnectFordCreditView extends MVPView {

    void showError(String errorText);

    void showDirectPayBIM();

}
