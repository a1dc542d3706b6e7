// Stand-in for android-maps-utils' DefaultClusterRenderer (the clustering library needs Google Maps):
// draws each item as its own marker.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private final GoogleMap map;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /**
     * Every item gets a plain marker at once and no cluster icon is ever drawn, unlike the
     * library's renderer.
     */
    public Marker renderItem(T item) {
        MarkerOptions options = new MarkerOptions().position(item.getPosition()).title(item.getTitle()).snippet(item.getSnippet());
        onBeforeClusterItemRendered(item, options);
        return map.addMarker(options);
    }
}
