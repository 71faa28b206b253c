/*
 * Step-one view contract; it adds nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.regestration;

import com.p97.mfp._v4.ui.base.MVPView;

public interface RegisterStep1MvpView extends MVPView{

}
