/*
 * When the view attaches, it is sent straight to the main app unless the data manager reports a
 * first launch.
 */
package com.p97.mfp._v4.ui.activities.tutorial;

import com.p97.mfp._data.DataManager;
import com.p97.mfp._v4.ui.base.BasePresenter;

class TutorialPresenter extends BasePresenter<TutorialMVPView> {

    @SuppressWarnings("ConstantConditions")
    @Override
    public void attachView(TutorialMVPView mvpView) {
        super.attachView(mvpView);

        if (!DataManager.getInstance().isFirstLaunch())
            getMVPView().startApp();
    }
}
