/*
 * Callbacks the maintenance presenter uses to report progress, missing connectivity, the outcome
 * and any coins that were not found.
 */
package com.garvarex.saul.coinmarketcap.maintenance;

public interface MaintenanceView {
    void onStarted();
    void onFinished();
    void onInternetNeeded();
    void onFailure();
    void onSuccess();
    void onSuccesAndMissingOneCoin(String missingCoin);
    void onSuccesAndMissingCoins(String missingCoins);
    void onAlreadyChanged();
}
