/*
 * A marker view type: Sinclair Green add uses the Precedia add view contract unchanged.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.sinclairgreen.add;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add.PrecediaAddMvpView;

interface SinclairGreenAddMvpView extends PrecediaAddMvpView {
}
