/*
 * One map venue parsed by Gson, with lat and lon mapped explicitly, and exposed to map clustering
 * through getPosition, getTitle and getSnippet. The detail object in data is transient, so neither
 * Gson nor Java serialization fills or keeps it; it is attached afterwards through setData.
 */
package com.garvarex.saul.coinmarketcap.bitcoinmap.entity;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;

import java.io.Serializable;

public class BitcoinMapEntity implements ClusterItem, Serializable {
    private int id;
    private String name;
    private String category;
    @SerializedName(value = "lat")
    private double latitud;
    @SerializedName(value = "lon")
    private double longitud;
    private transient BitcoinVenueEntity data;

    public String getCategory() {
        return category;
    }

    public BitcoinVenueEntity getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    public double getLatitud() {
        return latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public String getName() {
        return name;
    }

    public void setData(BitcoinVenueEntity data) {
        this.data = data;
    }

    @Override
    public LatLng getPosition() {
        // Builds a new LatLng on each call from the parsed fields.
        return new LatLng(this.latitud, this.longitud);
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSnippet() {
        return "Tap for more details";
    }
}
