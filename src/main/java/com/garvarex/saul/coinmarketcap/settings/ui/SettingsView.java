/*
 * Callbacks that update the settings screen with sign-in state, backup creation and restore
 * progress, detected backups, and settings read back from a backup.
 */
package com.garvarex.saul.coinmarketcap.settings.ui;

import com.garvarex.saul.coinmarketcap.settings.entity.SettingsEntity;

public interface SettingsView {

    void onSignUpRequired();

    void onUserDetected(String name, int gLogo);

    void onUserNotDetected(int logo, int text);

    void onEmailNotVerified();

    void onFreeUserDetected();

    void onBackupRestoreOverride();

    void onCreatingBackup(int portfolioSize);

    void onBackupCreation();

    void onRestoringBackup(int portfolioSize);

    void onBackupDetected(String date);

    void onBackupFinished(int numberOfCoins);

    void onBackupUserStatus(String email, int resId);

    /**
     * Receives every restored value at once in a single entity.
     */
    void onRestoredSettings(SettingsEntity settingsEntity);

}
