/*
 * Presenter for the KRS tile. Its onReady, called when card validation completes, asks the view to
 * reload the home screen.
 */
package com.p97.mfp._v4.ui.fragments.home.loyaltykrsinfo;

import com.p97.mfp._data.DataManager;
import com.p97.mfp._v4.ui.base.BasePresenter;

public class LoyaltyKRSInfoPresenter
        extends BasePresenter<LoyaltyKRSInfoMvpView> {

    public void onReady() {


        DataManager.getInstance().getKrsHolderInfo();
        getMVPView().reloadHomeScreen();



    }
}
