/*
 * A view contract for the promo card screen that adds nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.promos;

import com.p97.mfp._v4.ui.base.MVPView;

public interface PromoCardMVPView extends MVPView {
}
