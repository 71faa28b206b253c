/*
 * Declares no methods of its own and only names the fragment's view type.
 */
package com.p97.mfp._v4.ui.fragments.home.stationslist;

import com.p97.mfp._v4.ui.base.MVPView;

public interface StationsListMVPView extends MVPView {

}
