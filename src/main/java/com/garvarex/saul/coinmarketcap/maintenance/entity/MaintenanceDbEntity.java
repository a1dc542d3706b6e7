/*
 * Holds one stored row during maintenance: its database row id, its coin id, which matching may
 * overwrite through setIdCoin, and an optional ticker.
 */
package com.garvarex.saul.coinmarketcap.maintenance.entity;

public class MaintenanceDbEntity {

    private int idDB;
    private String idCoin;
    private String ticker;

    /**
     * This constructor leaves ticker null.
     */
    public MaintenanceDbEntity(int idDB, String idCoin) {
        this.idDB = idDB;
        this.idCoin = idCoin;
    }

    public String getIdCoin() {
        return idCoin;
    }

    public int getIdDB() {
        return idDB;
    }

    public String getTicker() {
        return ticker;
    }

    public void setIdCoin(String idCoin) {
        this.idCoin = idCoin;
    }

    public MaintenanceDbEntity(int idDB, String idCoin, String ticker) {
        this.idDB = idDB;
        this.idCoin = idCoin;
        this.ticker = ticker;
    }
}
