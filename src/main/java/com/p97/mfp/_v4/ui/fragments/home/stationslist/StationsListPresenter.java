/*
 * Adds no members to BasePresenter and only fixes its view type to StationsListMVPView.
 */
package com.p97.mfp._v4.ui.fragments.home.stationslist;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class StationsListPresenter extends BasePresenter<StationsListMVPView> {

}
