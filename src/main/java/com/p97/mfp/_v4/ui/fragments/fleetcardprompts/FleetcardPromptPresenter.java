/*
 * Presenter for a fleet prompt screen; it adds nothing to BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.fleetcardprompts;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class FleetcardPromptPresenter extends BasePresenter<FleetcardPromptMvpView> {
    public FleetcardPromptPresenter() {
    }
}
