/*
 * Callbacks GeneralSettingsPresenter makes on its view: language list and string load results,
 * error messages, and loading overlay toggles.
 */
package com.p97.mfp._v4.ui.fragments.settings.generalsettings;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.network.responses.Language;

import java.util.ArrayList;

public interface GeneralSettingsMvpView extends MVPView {
    void onSupportedLanguagesSuccess(ArrayList<Language> languageList);

    void onGetStringsSuccess(Language language);

    void onError(String s);

    void showProgress();

    void hideProgress();
}
