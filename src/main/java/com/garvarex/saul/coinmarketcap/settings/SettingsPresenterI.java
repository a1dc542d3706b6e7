/*
 * Operations the settings screen calls on its presenter. They cover button clicks with the user's
 * free-user flag, auth lifecycle, creating or overriding a backup with the data to upload, and
 * restoring into the given local stores and preferences.
 */
package com.garvarex.saul.coinmarketcap.settings;

import com.garvarex.saul.coinmarketcap.Lib.myfirebasedatabase.entity.MyFirebaseDatabaseEntity;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;
import com.garvarex.saul.coinmarketcap.databases.FavCoinsDB;
import com.garvarex.saul.coinmarketcap.databases.PortfolioDB;

public interface SettingsPresenterI {

    void onUserButtonClicked(boolean isFreeUser);

    void onBackupButtonClicked(boolean isFreeUser);

    void onCreateAuth();

    void onDestroy();

    void onCreation(MyFirebaseDatabaseEntity fbDatabaseEntity);

    void onOverride(MyFirebaseDatabaseEntity fbDatabaseEntity);

    void onRestore(PreferenceUtils preferenceUtils, FavCoinsDB favCoinsDB, AlertsDB alertsDB, PortfolioDB portfolioDB);

    /**
     * SettingsPresenter implements this itself and hands itself to SettingsModel, which calls it
     * when the restore completes.
     */
    interface RestoreListener {
        void onRestoreFinished();
    }
}
