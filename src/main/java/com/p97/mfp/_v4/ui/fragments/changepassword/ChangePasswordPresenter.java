/*
 * An empty presenter for the change-password screen, typed on SettingsMvpView.
 */
package com.p97.mfp._v4.ui.fragments.changepassword;

import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.fragments.settings.SettingsMvpView;

public class ChangePasswordPresenter extends BasePresenter<SettingsMvpView>{
}
