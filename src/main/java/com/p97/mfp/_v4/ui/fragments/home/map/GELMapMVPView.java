/*
 * Combines MVPView and OnShutterListener, and adds two search-button display calls.
 */
package com.p97.mfp._v4.ui.fragments.home.map;

import com.p97.mfp._v4.ui.base.MVPView;

public interface GELMapMVPView extends MVPView, OnShutterListener {
    void showRefreshSearchButton();
    void showSearchButton();
}
