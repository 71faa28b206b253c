/*
 * Extends the maps-utils ClusterManager so that tapping a marker with a title shows that marker's
 * info window and consumes the tap. Markers without a title go to the base cluster handling.
 * Setting a renderer and info-window clicks pass straight through to the base class.
 */
package com.p97.mfp._v4.ui.widgets.cluster;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.ClusterRenderer;

public class CustomClusterManager<T extends ClusterItem> extends ClusterManager<T> {

    public CustomClusterManager(Context context, GoogleMap googleMap) {
        super(context, googleMap);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true without calling super skips the base class's click handling and the map's
        // default tap behaviour for titled markers.
        if (marker.getTitle() != null) {
            marker.showInfoWindow();
            return true;
        }
        return super.onMarkerClick(marker);
    }

    @Override
    public void setRenderer(ClusterRenderer<T> view) {
        super.setRenderer(view);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        super.onInfoWindowClick(marker);
    }


}
