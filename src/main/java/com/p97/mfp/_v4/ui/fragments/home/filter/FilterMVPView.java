/*
 * A marker view contract for the filter screen; it adds nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.home.filter;

import com.p97.mfp._v4.ui.base.MVPView;

public interface FilterMVPView extends MVPView {

}
