/*
 * Empty view contract the prompt presenter is typed on.
 */
package com.p97.mfp._v4.ui.fragments.fleetcardprompts;

import com.p97.mfp._v4.ui.base.MVPView;

public interface FleetcardPromptMvpView extends MVPView{
}
