/*
 * Groups alerts, favourite coin strings, portfolio entries and settings into one object, with a
 * getter and a setter for each field. Every field stays null until its setter runs, so readers
 * must check for null before iterating.
 */
package com.garvarex.saul.coinmarketcap.Lib.myfirebasedatabase.entity;

import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;
import com.garvarex.saul.coinmarketcap.settings.entity.SettingsEntity;

import java.util.ArrayList;

public class MyFirebaseDatabaseEntity {

    private ArrayList<AlertsEntity> alerts;

    private ArrayList<String> favCoins;

    private ArrayList<PortfolioEntity> portfolio;

    private SettingsEntity settings;

    /**
     * The public no-argument constructor lets reflection-based mappers create the object before
     * filling it through the setters.
     */
    public MyFirebaseDatabaseEntity(){}

    public ArrayList<AlertsEntity> getAlerts() {
        return alerts;
    }

    public ArrayList<String> getFavCoins() {
        return favCoins;
    }

    public ArrayList<PortfolioEntity> getPortfolio() {
        return portfolio;
    }

    public SettingsEntity getSettings() {
        return settings;
    }

    public void setAlerts(ArrayList<AlertsEntity> alerts) {
        this.alerts = alerts;
    }

    public void setFavCoins(ArrayList<String> favCoins) {
        this.favCoins = favCoins;
    }

    public void setPortfolio(ArrayList<PortfolioEntity> portfolio) {
        this.portfolio = portfolio;
    }

    public void setSettings(SettingsEntity settings) {
        this.settings = settings;
    }
}
