/*
 * Holds no logic beyond the base BIM presenter, typed on BIMCDWNoticeMvpView.
 */
package com.p97.mfp._v4.ui.fragments.bim.cdwnoticemessage;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMPresenter;
import com.p97.mfp._v4.ui.fragments.bim.cdwnotice.BIMCDWNoticeMvpView;

public class BIMCDWNoticeMessagePresenter extends BaseBIMPresenter<BIMCDWNoticeMvpView> {
}
