/*
 * Generic presenter base for map views that adds nothing to BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.home.map;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class GELMapPresenter<T extends GELMapMVPView > extends BasePresenter<T> {


}
