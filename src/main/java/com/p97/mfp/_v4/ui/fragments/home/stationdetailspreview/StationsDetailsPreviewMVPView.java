/*
 * Defines the callbacks the presenter uses to put the station preview into its loading, loaded and
 * failed states.
 */
package com.p97.mfp._v4.ui.fragments.home.stationdetailspreview;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse;

public interface StationsDetailsPreviewMVPView extends MVPView {

    void showStationDetailsLoading();

    void showStationDetails(V4HomeInfoResponse homeDetailStationInfoResponse);

    void showStationDetailsLoadingFailed(Throwable e);

}
