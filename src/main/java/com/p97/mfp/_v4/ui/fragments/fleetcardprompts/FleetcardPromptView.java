/*
 * Empty extension of MVPView that declares no methods of its own.
 */
package com.p97.mfp._v4.ui.fragments.fleetcardprompts;

import com.p97.mfp._v4.ui.base.MVPView;

public interface FleetcardPromptView extends MVPView {
}
