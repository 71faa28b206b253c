/*
 * Marker view contract that adds nothing beyond MVPView.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.sinclairgreen.delete;

import com.p97.mfp._v4.ui.base.MVPView;

interface SinclairGreenDeleteCardMvpView extends MVPView {
}
