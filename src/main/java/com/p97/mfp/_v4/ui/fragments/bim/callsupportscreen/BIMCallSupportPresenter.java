/*
 * Presenter for the call support screen, adding nothing to its base.
 */
package com.p97.mfp._v4.ui.fragments.bim.callsupportscreen;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMPresenter;

public class BIMCallSupportPresenter
        extends BaseBIMPresenter<BIMCallSupportMvpView>
{
}
