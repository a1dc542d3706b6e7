/*
 * Drives the settings screen's account and backup actions. Auth state changes from AuthUser set
 * registrationStep and backupStep, and button clicks map those steps to view actions. For a
 * verified user a settings listener is registered; finding a backup moves backupStep to
 * restore/override. Creating a backup uploads favourites, alerts, portfolio and settings under
 * userUid. Restoring is a chain of listener callbacks: favourites restore locally and request
 * alerts, alerts request the portfolio, and the model's completion triggers onRestoreFinished,
 * which writes the backed-up settings into preferences.
 */
package com.garvarex.saul.coinmarketcap.settings;

import debug.DebugLog;

import com.google.firebase.auth.FirebaseUser;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.Lib.myfirebasedatabase.MyFirebaseDatabaseHelper;
import com.garvarex.saul.coinmarketcap.Lib.myfirebasedatabase.entity.MyFirebaseDatabaseEntity;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;
import com.garvarex.saul.coinmarketcap.databases.FavCoinsDB;
import com.garvarex.saul.coinmarketcap.databases.PortfolioDB;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;
import com.garvarex.saul.coinmarketcap.settings.entity.SettingsEntity;
import com.garvarex.saul.coinmarketcap.settings.ui.SettingsView;
import com.garvarex.saul.coinmarketcap.usercreation.authuser.AuthUser;
import com.garvarex.saul.coinmarketcap.usercreation.authuser.AuthUserI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingsPresenter implements SettingsPresenterI, AuthUser.StateListener,
        MyFirebaseDatabaseHelper.ChildrenListener, SettingsPresenterI.RestoreListener {

    /**
     * Values for registrationStep. Only SIGN_UP and NOT_VERIFIED lead to a view action in
     * checkRegistrationStep.
     */
    public final static int USER_REGISTRATION_SIGN_UP = 1, USER_REGISTRATION_NOT_VERIFIED = 2,
            USER_REGISTRATION_VERIFIED = 3;

    /**
     * Values for backupStep. checkBackupStep maps each one to a single view action.
     */
    public final static int SECURITY_BACK_UP_SIGN_UP = 1, SECURITY_BACK_UP_NOT_VERIFIED = 2,
            SECURITY_BACK_UP_CREATE = 3, SECURITY_BACK_UP_RESTORE_OVERRIDE = 4;


    private SettingsView settingsView;
    private InternetUtils internetUtils;
    private AuthUserI authUser;
    private MyFirebaseDatabaseHelper myFirebaseDatabase;
    private MyFirebaseDatabaseEntity fbDatabase;
    private SettingsModelI settingsModel;


    /**
     * Both start at 1, the SIGN_UP value, until onStateChanged assigns them.
     */
    private int registrationStep = 1, backupStep = 1;
    /**
     * Path key for every backup read and write. It holds the literal text "null" until a verified
     * user is seen.
     */
    private String userUid = "null";

    private PreferenceUtils preferenceUtils;


    public SettingsPresenter(SettingsView view, InternetUtils internetUtils) {
        this.settingsView = view;
        this.internetUtils = internetUtils;
        this.authUser = new AuthUser(this);
        this.myFirebaseDatabase = new MyFirebaseDatabaseHelper();
    }


    @Override
    public void onUserButtonClicked(boolean isFreeUser) {
        // When isFreeUser is true, the registration step decides the view action; otherwise the
        // view's onFreeUserDetected is called.
        if (isFreeUser) {
            checkRegistrationStep();
        } else {
            settingsView.onFreeUserDetected();
        }
    }

    @Override
    public void onBackupButtonClicked(boolean isFreeUser) {
        if (isFreeUser) {
            checkBackupStep();
        } else {
            settingsView.onFreeUserDetected();
        }
    }

    @Override
    public void onCreateAuth() {
        this.authUser.onCreate();
    }

    @Override
    public void onDestroy() {
        this.authUser.onDestroy();
    }

    @Override
    public void onCreation(MyFirebaseDatabaseEntity fbDatabaseEntity) {
        settingsView.onCreatingBackup(R.string.creating_backup);
        // Creating and overriding a backup share the same upload path; only the progress message
        // differs.
        createNewBackup(fbDatabaseEntity);
    }

    @Override
    public void onCreationFail() {
        backupCreationFailed();
    }

    @Override
    public void onCreationSuccess() {
        settingsView.onBackupFinished(R.string.backup_done);
    }

    @Override
    public void onOverride(MyFirebaseDatabaseEntity fbDatabaseEntity) {
        settingsView.onCreatingBackup(R.string.overriding_backup);
        createNewBackup(fbDatabaseEntity);
    }

    @Override
    public void onRestore(PreferenceUtils preferenceUtils, FavCoinsDB favCoinsDB, AlertsDB alertsDB, PortfolioDB portfolioDB) {
        settingsView.onRestoringBackup(R.string.restoring_backup);
        // Without network, the restore ends at once and the view shows the backup_failed message.
        if (internetUtils.isNetworkAvailable()) {
            // The model is created only here, so the favourite, alert and portfolio callbacks rely
            // on onRestore having run first.
            this.settingsModel = new SettingsModel(favCoinsDB, alertsDB, portfolioDB, this);
            this.preferenceUtils = preferenceUtils;
            // Starts the chain: the favourites callback requests alerts, and the alerts callback
            // requests the portfolio.
            retrieveFavouriteCoins();
        } else {
            backupCreationFailed();
        }
    }

    @Override
    public void onRestoreFinished() {
        updateSettings(preferenceUtils);
    }

    @Override
    public void onStateChanged(FirebaseUser currentUser) {
        // A null user means signed out, and both steps return to SIGN_UP.
        if (currentUser != null) {
            // When isEmailVerified() returns false, both steps are set to their NOT_VERIFIED values and userUid
            // is left unchanged.
            if (!currentUser.isEmailVerified()) {
                registrationStep = USER_REGISTRATION_NOT_VERIFIED;
                backupStep = SECURITY_BACK_UP_NOT_VERIFIED;
                settingsView.onUserDetected(currentUser.getEmail(), R.string.email_not_verified);
                settingsView.onBackupUserStatus(currentUser.getEmail(), R.string.email_not_verified);
            } else {
                registrationStep = USER_REGISTRATION_VERIFIED;
                backupStep = SECURITY_BACK_UP_CREATE;
                userUid = currentUser.getUid();
                settingsView.onUserDetected(currentUser.getEmail(), R.string.email_verified);
                settingsView.onBackupUserStatus(currentUser.getEmail(), R.string.backup_not_detected);
                // A new entity that onChildrenChangedSettings fills. updateSettings reads from it
                // after a restore.
                fbDatabase = new MyFirebaseDatabaseEntity();
                // If a backup exists, the listener's onChildrenChangedSettings moves backupStep to
                // RESTORE_OVERRIDE.
                myFirebaseDatabase.addListenerSettings(userUid, this);
            }
            // User is signed in
            String message = "onAuthStateChanged:signed_in:" + currentUser.getUid();
            DebugLog.log();
        } else {
            DebugLog.log();
            registrationStep = USER_REGISTRATION_SIGN_UP;
            backupStep = SECURITY_BACK_UP_SIGN_UP;
            settingsView.onUserNotDetected(R.string.no_account_registered, R.string.action_sign_up);
        }
    }

    /**
     * Methods for security
     **/

    private void checkBackupStep() {
        // Any backupStep value other than these four constants does nothing.
        switch (backupStep) {
            case SECURITY_BACK_UP_SIGN_UP:
                settingsView.onSignUpRequired();
                break;
            case SECURITY_BACK_UP_NOT_VERIFIED:
                settingsView.onEmailNotVerified();
                break;
            case SECURITY_BACK_UP_CREATE:
                settingsView.onBackupCreation();
                break;
            case SECURITY_BACK_UP_RESTORE_OVERRIDE:
                settingsView.onBackupRestoreOverride();
                break;
        }
    }

    private void checkRegistrationStep() {
        // USER_REGISTRATION_VERIFIED has no case, so the user button does nothing for a verified
        // user.
        switch (registrationStep) {
            case USER_REGISTRATION_SIGN_UP:
                settingsView.onSignUpRequired();
                break;
            case USER_REGISTRATION_NOT_VERIFIED:
                settingsView.onEmailNotVerified();
                break;
        }
    }


    /**
     * Callbacks from MyFirebaseDatabase
     **/

    @Override
    public void onChildrenChangedSettings(SettingsEntity settings) {
        // fbDatabase is created only in the verified branch of onStateChanged, which registers
        // this listener.
        fbDatabase.setSettings(settings);
        // From now on the backup button offers restore or override instead of creation.
        backupStep = SECURITY_BACK_UP_RESTORE_OVERRIDE;
        settingsView.onBackupDetected(settings.getDate());
    }

    @Override
    public void onChildrenChangedFavourite(ArrayList<String> symbols) {
        fbDatabase.setFavCoins(symbols);
        // Favourites are kept in fbDatabase as well as restored locally. Then the alerts stage is
        // requested.
        settingsModel.onFavouriteCoinsRestored(symbols);
        retrieveAlerts();
    }

    @Override
    public void onChildrenChangedAlerts(ArrayList<AlertsEntity> alertsList) {
        // Alerts are restored locally, then the portfolio stage is requested.
        settingsModel.onAlertsRestored(alertsList);
        retrievePortfolio();
    }

    @Override
    public void onChildrenChangedPortfolio(ArrayList<PortfolioEntity> portfolioList) {
        DebugLog.log();
        // The model ends the restore through onRestoreFinished, either immediately for an empty
        // list or after RestoreDBHelper finishes.
        settingsModel.onPortfolioRestored(portfolioList);
    }

    private void createNewBackup(MyFirebaseDatabaseEntity fbDatabase) {
        // The four inserts are issued in this order. Only the settings insert receives this
        // presenter as its listener.
        if (internetUtils.isNetworkAvailable()) {
            myFirebaseDatabase.insertFavouriteCoins(fbDatabase.getFavCoins(), userUid);
            myFirebaseDatabase.insertAlerts(fbDatabase.getAlerts(), userUid);
            myFirebaseDatabase.insertPortfolio(fbDatabase.getPortfolio(), userUid);
            myFirebaseDatabase.insertSettings(fbDatabase.getSettings(), userUid, this);
        } else {
            backupCreationFailed();
        }
    }

    private void backupCreationFailed() {
        settingsView.onBackupFinished(R.string.backup_failed);
    }

    private void updateSettings(PreferenceUtils preferenceUtils) {
        // If no settings backup was received, nothing is written and the view is not notified.
        if (fbDatabase.getSettings() != null) {
            SettingsEntity settingsEntity = fbDatabase.getSettings();

            // Each key names the preference it writes, so renaming a key here writes to a
            // different preference.
            preferenceUtils.setString("baseCurrencyConverter", settingsEntity.getNationalCurrency());

            Map<String, Boolean> mapBool = new HashMap<>();
            mapBool.put("isDarkTheme", settingsEntity.isDarkTheme());
            mapBool.put("showVerticalLines", settingsEntity.isVerticalLines());
            mapBool.put("showHorizontalLines", settingsEntity.isHorizontalLines());
            mapBool.put("notification_news", settingsEntity.isNewsNotification());
            mapBool.put("notification_update", settingsEntity.isUpdateNotification());
            mapBool.put("notification_vibrate", settingsEntity.isVibrate());
            mapBool.put("notification_sound", settingsEntity.isSound());
            mapBool.put("notification_sound_type", settingsEntity.isSoundCustom());
            preferenceUtils.setMultipleBoolean(mapBool);

            Map<String, Integer> mapInt = new HashMap<>();
            mapInt.put("pageToDisplay", settingsEntity.getPageToDisplay());
            mapInt.put("numberOfCoins", settingsEntity.getNumberOfCoins());
            // The LED color is stored as a position value from getPosColorArray.
            mapInt.put("notification_led", settingsEntity.getPosColorArray());
            preferenceUtils.setMultipleInt(mapInt);
            settingsView.onRestoredSettings(settingsEntity);
        }
    }

    /**
     * Different method retriever data from database
     **/

    private void retrieveFavouriteCoins() {
        // All three retrievals read under userUid, which is set only after a verified user is
        // detected.
        this.myFirebaseDatabase.addListenerFavouriteCoins(this.userUid, this);
    }

    private void retrieveAlerts() {
        this.myFirebaseDatabase.addListenerAlerts(this.userUid, this);
    }

    private void retrievePortfolio() {
        this.myFirebaseDatabase.addListenerPortfolio(this.userUid, this);
    }
}
