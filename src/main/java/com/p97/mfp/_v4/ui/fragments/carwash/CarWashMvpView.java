/*
 * A marker view contract for the car wash screen that adds nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.carwash;

import com.p97.mfp._v4.ui.base.MVPView;

public interface CarWashMvpView extends MVPView {

}
