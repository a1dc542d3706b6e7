/*
 * Holds a bounding box and returns its corners and centre as strings built by String.valueOf, such
 * as "10.0".
 */
package com.garvarex.saul.coinmarketcap.bitcoinmap.entity;

import com.google.android.gms.maps.model.LatLng;

public class LatLngEntity {
    private double minLatitud;
    private double minLongitud;
    private double maxLatitud;
    private double maxLongitud;

    public LatLngEntity(double minLatitud, double minLongitud, double maxLatitud, double maxLongitud){
        this.minLatitud = minLatitud;
        this.minLongitud = minLongitud;
        this.maxLatitud = maxLatitud;
        this.maxLongitud = maxLongitud;
    }

    /**
     * Latitude is the plain mean. Longitude also uses the plain mean when min <= max, so -10 and
     * 30 give 10. Otherwise the box wraps past 180 and 360 is added before averaging, so min 170
     * and max -170 give (-170 + 360 + 170) / 2 = 180.
     */
    private LatLng getCenter(){
        double centerLat = (minLatitud + maxLatitud) / 2;
        double centerLon;
        double lon1 = this.maxLongitud;
        double lon2 = this.minLongitud;
        // bounds crossing the antimeridian have min > max
        if (lon2 <= lon1) {
            centerLon = (lon1 + lon2) / 2;
        } else {
            centerLon = ((lon1 + 360 + lon2) / 2);
        }
        return new LatLng(centerLat, centerLon);
    }

    /**
     * Each of these two getters recomputes the centre from the four bounds.
     */
    public String getLatitud() {
        return String.valueOf(getCenter().latitude);
    }

    public String getLongitud() {
        return String.valueOf(getCenter().longitude);
    }

    public String getMaxLatitud() {
        return String.valueOf(maxLatitud);
    }

    public String getMaxLongitud() {
        return String.valueOf(maxLongitud);
    }

    public String getMinLatitud() {
        return String.valueOf(minLatitud);
    }

    public String getMinLongitud() {
        return String.valueOf(minLongitud);
    }
}
