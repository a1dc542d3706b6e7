/*
 * Carries one add-alert result as an event type code plus an optional price string and alert
 * entity. Nothing here ties the fields to the type, so a reader must check the type before
 * trusting either payload field.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.events;

import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;

public class AddAlertEvents {

    /**
     * Values for eventType: a failed coin fetch, a successful coin fetch, and a loaded saved
     * alert, which fits editing an existing alert.
     */
    public static final int onFailedToGetCoins = 0;
    public static final int onSuccessToGetCoins = 1;
    public static final int onSuccessToGetAlert = 2;

    private String price;
    private int eventType;
    private AlertsEntity alertsEntity;

    public AlertsEntity getAlertsEntity() {
        return alertsEntity;
    }

    public int getEventType() {
        return eventType;
    }

    public String getPrice() {
        return price;
    }

    public void setAlertsEntity(AlertsEntity alertsEntity) {
        this.alertsEntity = alertsEntity;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
