/*
 * A presenter for the promo card screen that adds no behaviour to BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.promos;

import com.p97.mfp._v4.ui.base.BasePresenter;

class PromoCardPresenter extends BasePresenter<PromoCardMVPView> {
}
