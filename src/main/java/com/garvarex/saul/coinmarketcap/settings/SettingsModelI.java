/*
 * Restore steps, each receiving one data set read from the remote backup; SettingsPresenter calls
 * them in the order favourites, alerts, portfolio.
 */
package com.garvarex.saul.coinmarketcap.settings;

import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;

import java.util.ArrayList;

public interface SettingsModelI {

    void onAlertsRestored(ArrayList<AlertsEntity> alerts);

    void onFavouriteCoinsRestored(ArrayList<String> symbols);

    void onPortfolioRestored(ArrayList<PortfolioEntity> portfolioList);
}
