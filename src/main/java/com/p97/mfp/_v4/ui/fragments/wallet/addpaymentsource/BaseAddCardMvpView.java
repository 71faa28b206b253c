/*
 * Callbacks an add-card presenter uses to drive its screen: progress, closing, messages, and
 * delivery of the funding list reloaded after a card is added.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;

import java.util.ArrayList;

public interface BaseAddCardMvpView extends MVPView {

    void showProgress();

    void hideProgress();

    void closeFragment();

    void showMessage(final String message);

    void onFundingReloaded(final ArrayList<SupportedFunding> supportedFundings);
}
