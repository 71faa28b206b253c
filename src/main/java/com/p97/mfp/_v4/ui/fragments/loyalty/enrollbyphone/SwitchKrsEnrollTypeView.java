/*
 * Declares no methods of its own; only ties the overlay to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.enrollbyphone;

import com.p97.mfp._v4.ui.base.MVPView;

interface SwitchKrsEnrollTypeView extends MVPView {
}
