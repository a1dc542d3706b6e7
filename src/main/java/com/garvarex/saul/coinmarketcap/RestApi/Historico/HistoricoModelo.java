package com.garvarex.saul.coinmarketcap.RestApi.Historico;

/**
 * One [timestamp, price] point of a history.
 */
public class HistoricoModelo {

    private double timestamp;
    private float precio;

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public void setPrecio(float precio) {
        this.precio = precio;
    }
}
