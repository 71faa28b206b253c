/*
 * View contract for the fleet add screen, with nothing beyond MVPView.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.fleetcard.add;

import com.p97.mfp._v4.ui.base.MVPView;

public interface FleetcardAddMvpView extends MVPView {
}
