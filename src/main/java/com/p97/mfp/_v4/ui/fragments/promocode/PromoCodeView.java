/*
 * Callbacks PromoCodePresenter uses to drive the entry screen: progress, navigation and
 * invalid-code feedback.
 */
package com.p97.mfp._v4.ui.fragments.promocode;

import androidx.fragment.app.Fragment;

import com.p97.mfp._v4.ui.base.MVPView;

interface PromoCodeView extends MVPView {

    /**
     * Used for both rejected codes and failed calls.
     */
    void invalidPumpNumberAnimationPlay();
    void showFragment(Fragment fragment, String Tag);
    void showProgress();
    void hideProgress();
}
