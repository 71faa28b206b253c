/*
 * Adds no members; the add screen uses the base add-card view contract unchanged.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.visacheckout.add;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseAddCardMvpView;

public interface VisaCheckoutAddMvpView extends BaseAddCardMvpView {
}
