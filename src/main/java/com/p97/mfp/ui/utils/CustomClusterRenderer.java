package com.p97.mfp.ui.utils;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.Set;

/**
 * Cluster renderer that tells subclasses, through onAllRendered, each time a new set of clusters
 * has been handed to the map.
 */
public class CustomClusterRenderer<T extends ClusterItem> extends DefaultClusterRenderer<T> {

    public CustomClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        super.onClustersChanged(clusters);
        onAllRendered();
    }

    protected void onAllRendered() {
    }
}
