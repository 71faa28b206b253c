/*
 * View contract for the security screen. SecurityFragment implements all three callbacks with
 * empty bodies, and SecurityPresenter calls none of them.
 */
package com.p97.mfp._v4.ui.fragments.settings.security;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.network.responses.UserInfoDataObject;

public interface SecurityMvpView extends MVPView {

    void showUserSettings(UserInfoDataObject[] userListItems);

    void loadUserInputDataModel();

    void showSettings();
}
