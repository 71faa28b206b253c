/*
 * Check-questions view contract; adds nothing to the base BIM view.
 */
package com.p97.mfp._v4.ui.fragments.bim.checkquestions;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMMvpView;

public interface BIMCheckQuestionsMvpView extends BaseBIMMvpView {

}
