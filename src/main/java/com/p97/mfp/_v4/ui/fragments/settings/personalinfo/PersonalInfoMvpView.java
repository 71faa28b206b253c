/*
 * Calls the presenter makes on the personal info screen: progress, list contents, errors, closing,
 * opening a field for editing and the SMS opt-in prompt.
 */
package com.p97.mfp._v4.ui.fragments.settings.personalinfo;

import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11BaseItem;
import com.p97.mfp._v4.ui.base.MVPView;

import java.util.List;

public interface PersonalInfoMvpView extends MVPView {
    void showProgress();
    void hideProgress();

    void closeFragment();
    void onError(String message);

    void updateAdapter(List<ListStyle11BaseItem> items);

    void activateEditingField(String editUserInput);

  void showSmsOptInIfNeeded();

  void editValue(PersonalInfoPresenter.UserInputData userInputData);
}
