/*
 * Writes data restored from a remote backup into the local databases and reports completion to the
 * presenter's RestoreListener. Favourites and alerts replace the local tables only when the
 * restored list is non-empty; an empty list leaves local data untouched. Portfolio rows are
 * written by RestoreDBHelper, whose onSuccess ends the restore; an empty portfolio list ends it
 * immediately.
 */
package com.garvarex.saul.coinmarketcap.settings;

import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;
import com.garvarex.saul.coinmarketcap.databases.FavCoinsDB;
import com.garvarex.saul.coinmarketcap.databases.PortfolioDB;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;
import com.garvarex.saul.coinmarketcap.settings.helper.RestoreDBHelper;

import java.util.ArrayList;

public class SettingsModel implements SettingsModelI, RestoreDBHelper.OnRestoreListener {

    private PortfolioDB portfolioDB;
    private FavCoinsDB favCoinsDB;
    private AlertsDB alertsDB;
    private SettingsPresenterI.RestoreListener listener;

    public SettingsModel(FavCoinsDB favCoinsDB, AlertsDB alertsDB, PortfolioDB portfolioDB, SettingsPresenterI.RestoreListener listener) {
        this.favCoinsDB = favCoinsDB;
        this.alertsDB = alertsDB;
        this.portfolioDB = portfolioDB;
        this.listener = listener;
    }

    @Override
    public void onAlertsRestored(ArrayList<AlertsEntity> alerts) {
        if (alerts.size() > 0) {
            // Existing alerts are deleted before the backup's alerts are written.
            this.alertsDB.deleteAll();
            this.alertsDB.restoreAlertsFB(alerts);
        }
    }

    @Override
    public void onFavouriteCoinsRestored(ArrayList<String> symbols) {
        if (symbols.size() > 0) {
            this.favCoinsDB.deleteAll();
            this.favCoinsDB.restoreCoinsFB(symbols);
        }
    }

    @Override
    public void onPortfolioRestored(ArrayList<PortfolioEntity> portfolioList) {
        if (portfolioList.size() > 0) {
            // This object is passed as the OnRestoreListener, so completion arrives later through
            // onSuccess rather than here.
            new RestoreDBHelper(this.portfolioDB, portfolioList, this).execute();
        } else {
            this.listener.onRestoreFinished();
        }
    }

    @Override
    public void onSuccess() {
        this.listener.onRestoreFinished();
    }
}
