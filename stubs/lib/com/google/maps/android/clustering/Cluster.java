// Stand-in for android-maps-utils' Cluster (the clustering library needs Google Maps).
package com.google.maps.android.clustering;

public interface Cluster<T extends ClusterItem> {
}
