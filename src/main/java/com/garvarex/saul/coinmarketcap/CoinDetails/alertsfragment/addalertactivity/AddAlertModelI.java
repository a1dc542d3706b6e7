/*
 * Operations the add-alert presenter calls on its model: alert storage in the database and two
 * price requests, one by coin id and one by exchange and ticker.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity;

import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;

public interface AddAlertModelI {

    void saveAlert(AlertsEntity alert);

    void updateAlert(AlertsEntity alert, int idDBAlert);

    int getActiveAlertsSize();

    void requestPrice(String coinId, String convertTo);

    void requestPrice(String exchange, String ticker, String currency);

    void requestSavedAlertById(int idDB);

    void deletAlertById(int alertId);
}
