/*
 * View contract for the KRS loyalty tile; the presenter calls reloadHomeScreen after card
 * validation.
 */
package com.p97.mfp._v4.ui.fragments.home.loyaltykrsinfo;

import com.p97.mfp._v4.ui.base.MVPView;

public interface LoyaltyKRSInfoMvpView extends MVPView {
    void reloadHomeScreen();
}
