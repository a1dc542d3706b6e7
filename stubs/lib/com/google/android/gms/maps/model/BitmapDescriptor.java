// Stand-in for Google Maps' BitmapDescriptor (needs Google Play services): a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
