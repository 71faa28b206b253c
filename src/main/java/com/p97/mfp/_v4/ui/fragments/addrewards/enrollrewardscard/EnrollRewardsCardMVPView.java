/*
 * Declares the screen operations for card enrollment: showing and hiding progress, showing a
 * message or the registration result, clearing the PIN, and building a request map.
 */
package com.p97.mfp._v4.ui.fragments.addrewards.enrollrewardscard;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.network.responses.loyaltycards.KRSRegisterResponse;

import java.util.Map;

interface EnrollRewardsCardMVPView extends MVPView {

    void showProgress();

    void hideProgress();

    void showMessage(String message);

    void showEnrollComplete(KRSRegisterResponse result);

    Map<String, String> getRequestMap(String cardNumber, String pin);

    void clearPin();
}
