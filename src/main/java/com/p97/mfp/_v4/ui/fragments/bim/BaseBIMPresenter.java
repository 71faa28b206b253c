/*
 * Base presenter for BIM screens: each presenter gets a BIMNavigationManager from
 * BIMNavigationManager.getInstance when created and exposes it to views.
 */
package com.p97.mfp._v4.ui.fragments.bim;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class BaseBIMPresenter<T extends BaseBIMMvpView> extends BasePresenter<T> {

    protected BIMNavigationManager bimNavigationManager = BIMNavigationManager.getInstance();

    public BIMNavigationManager getBimNavigationManager() {
        return bimNavigationManager;
    }
}
