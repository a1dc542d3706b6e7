/*
 * Keeps price alerts in one SQLite table and maps its rows to and from AlertsEntity objects, with
 * each alert's exchange settings held in a nested CryptoComparePairs. Every public method opens
 * the writable database, runs its statement or query and closes it again, so calls never share an
 * open connection. Inserts give values by position, so the column order in onCreate and the value
 * lists of both insert paths must change together. An upgrade copies the old rows out, rebuilds
 * the table and writes them back through the same insert used for new alerts.
 */
package com.garvarex.saul.coinmarketcap.databases;

import debug.DebugLog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;
import com.garvarex.saul.coinmarketcap.maintenance.entity.MaintenanceDbEntity;

import java.util.ArrayList;

public class AlertsDB extends SQLiteOpenHelper {

    /**
     * Used as both the database file name and the table name in every statement.
     */
    public static final String ALERTS_DB = "alerts_db";

    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade, which rebuilds the table. Any schema
     * change here needs a matching copy step there.
     */
    private static final int VERSION_DB = 2;

    public AlertsDB(Context context) {
        super(context, ALERTS_DB, null, VERSION_DB);
    }

    /**
     * Reads through the database handed to onUpgrade rather than opening its own. It selects only
     * the columns an older table already has, so persistence and exchange fields are left at the
     * entity's defaults.
     */
    private ArrayList<AlertsEntity> getAllAlertDetailsUpgrade(SQLiteDatabase db) {
        ArrayList<AlertsEntity> array = new ArrayList<>();

        Cursor cursor = db.rawQuery("SELECT _id, pair, above, below, coin_id, is_by_price, convert, reference, is_active FROM " + ALERTS_DB, null);
        while(cursor.moveToNext()) {

            AlertsEntity entity = new AlertsEntity();
            entity.setId(cursor.getInt(0));
            entity.setPair(cursor.getString(1));
            entity.setPriceAbove(cursor.getString(2));
            entity.setPriceBelow(cursor.getString(3));
            entity.setCoinId(cursor.getString(4));
            entity.setByPrice(cursor.getInt(5));
            entity.setConvert(cursor.getString(6));
            entity.setPriceReference(cursor.getString(7));
            entity.setActive(cursor.getInt(8));

            array.add(entity);
        }
        cursor.close();

        return array;
    }

    /**
     * An alert restored without exchange settings gets a fresh CryptoComparePairs holding only its
     * coin ticker, so the insert in restoreAlertsFB always has an object to read from.
     */
    private CryptoComparePairs retrieveExchange(AlertsEntity entity) {

        if(entity.getExchange() != null) return entity.getExchange();

        CryptoComparePairs exchangeEntity = new CryptoComparePairs();
        exchangeEntity.setSelectedCoinTicker(entity.getCoinTicker());

        return exchangeEntity;
    }

    public void changeAlertState(int idDB, boolean isActive) {

        SQLiteDatabase db = getWritableDatabase();
        // The flag is stored as 1 or 0, the same encoding the is_active=1 filter in
        // getAllAlertDetails relies on.
        db.execSQL("UPDATE " + ALERTS_DB + " SET is_active=" + (isActive ? 1 : 0) + " WHERE _id=" + idDB);
        db.close();
    }

    public void deleteAlertById(int id) {

        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM " + ALERTS_DB + " WHERE _id=" + id);
        db.close();
    }

    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM " + ALERTS_DB);
        db.close();
    }

    /**
     * Matches on coin_id whatever the parameter is called. The value is bound as an argument
     * rather than spliced into the SQL.
     */
    public void deleteAllAlertsByCoin(String coinName) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM " + ALERTS_DB + " WHERE coin_id=?", new Object[]{String.valueOf(coinName)});
        db.close();
    }

    /**
     * Returns a new, unfilled entity, not null, when no row has this id. Callers must check its
     * fields to tell a missing row from a found one.
     */
    public AlertsEntity getAlertById(int id) {

        AlertsEntity entity = new AlertsEntity();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT _id, pair, above, below, is_active, is_by_price, convert, coin_id, reference, "
                + "is_persistent, exchange, ticker_selected, exchange_pairs FROM " + ALERTS_DB + " WHERE _id=" + id,null);

        if (cursor.moveToNext()) {

            entity.setId(cursor.getInt(0));
            entity.setPair(cursor.getString(1));
            entity.setPriceAbove(cursor.getString(2));
            entity.setPriceBelow(cursor.getString(3));
            entity.setActive(cursor.getInt(4));
            entity.setByPrice(cursor.getInt(5));
            entity.setConvert(cursor.getString(6));
            entity.setCoinId(cursor.getString(7));
            entity.setPriceReference(cursor.getString(8));
            entity.setPersistent(cursor.getInt(9));

            // Exchange id, chosen ticker and pair list are gathered back into their own object,
            // mirroring how saveNewAlert spreads them over three columns.
            CryptoComparePairs exchangeEntity = new CryptoComparePairs();
            exchangeEntity.setExchangeId(cursor.getString(10));
            exchangeEntity.setSelectedCoinTicker(cursor.getString(11));
            exchangeEntity.setAllPairs(cursor.getString(12));
            entity.setExchange(exchangeEntity);
        }

        db.close();
        cursor.close();

        return entity;
    }

    /**
     * Only active alerts come back. is_active isn't read into the entity, because the WHERE clause
     * already fixes it at 1.
     */
    public ArrayList<AlertsEntity> getAllAlertDetails() {

        ArrayList<AlertsEntity> alertDB = new ArrayList<>();
        DebugLog.trace();

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT _id, pair, above, below, coin_id, is_by_price, convert, reference, is_persistent, "
                + "exchange, ticker_selected, exchange_pairs FROM " + ALERTS_DB + " WHERE is_active=1", null);

        while(cursor.moveToNext()) {

            AlertsEntity entity = new AlertsEntity();
            entity.setId(cursor.getInt(0));
            entity.setPair(cursor.getString(1));
            entity.setPriceAbove(cursor.getString(2));
            entity.setPriceBelow(cursor.getString(3));
            entity.setCoinId(cursor.getString(4));
            entity.setByPrice(cursor.getInt(5));
            entity.setConvert(cursor.getString(6));
            entity.setPriceReference(cursor.getString(7));
            entity.setPersistent(cursor.getInt(8));

            CryptoComparePairs exchangeEntity = new CryptoComparePairs();
            exchangeEntity.setExchangeId(cursor.getString(9));
            exchangeEntity.setSelectedCoinTicker(cursor.getString(10));
            exchangeEntity.setAllPairs(cursor.getString(11));
            entity.setExchange(exchangeEntity);

            alertDB.add(entity);
        }
        db.close();
        cursor.close();
        DebugLog.trace();

        return alertDB;
    }

    /**
     * Every alert, active or not, with all stored fields and no sort order.
     */
    public ArrayList<AlertsEntity> getAllAlertDetailsFirebase() {

        ArrayList<AlertsEntity> alertDB = new ArrayList<>();

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT _id, pair, above, below, coin_id, is_by_price, convert, reference, is_active"
                + ", is_persistent, exchange, ticker_selected, exchange_pairs FROM " + ALERTS_DB, null);

        while (cursor.moveToNext()) {
            AlertsEntity entity = new AlertsEntity();
            entity.setId(cursor.getInt(0));
            entity.setPair(cursor.getString(1));
            entity.setPriceAbove(cursor.getString(2));
            entity.setPriceBelow(cursor.getString(3));
            entity.setCoinId(cursor.getString(4));
            entity.setByPrice(cursor.getInt(5));
            entity.setConvert(cursor.getString(6));
            entity.setPriceReference(cursor.getString(7));
            entity.setActive(cursor.getInt(8));
            entity.setPersistent(cursor.getInt(9));

            CryptoComparePairs exchangeEntity = new CryptoComparePairs();
            exchangeEntity.setExchangeId(cursor.getString(10));
            exchangeEntity.setSelectedCoinTicker(cursor.getString(11));
            exchangeEntity.setAllPairs(cursor.getString(12));
            entity.setExchange(exchangeEntity);

            alertDB.add(entity);
        }
        db.close();
        cursor.close();

        return alertDB;
    }

    //Getting all alerts doesn't matter if the state is inactive or active
    public ArrayList<AlertsEntity> getAllAlerts() {

        // The result holds one entity per distinct coin_id. Only the coin id and its combined
        // active flag are set on each.
        ArrayList<AlertsEntity> alertDB = new ArrayList<>();

        DebugLog.trace();

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT coin_id, is_active FROM " + ALERTS_DB + " ORDER BY coin_id", null);
        //rows come ordered by coin_id, so each scan resumes from the entry of the previous coin
        int counter = 0;
        while(cursor.moveToNext()) {
            AlertsEntity entity = new AlertsEntity();
            String coinId = cursor.getString(0);
            boolean isActive = cursor.getInt(1) == 1;
            if(alertDB.size() == 0) {
                entity.setCoinId(coinId);
                entity.setActive(isActive);
                alertDB.add(entity);
            } else {
                // nextCounter ends up as the index of the current coin's entry. It stays put on a
                // match and moves one past when a new coin is appended.
                int nextCounter = counter;
                // The loop also walks over any entry it appends in the same pass, so a new coin
                // then meets itself as a match and is left as it is. Example with rows (btc,0),
                // (btc,1), (eth,0): the first row adds btc as inactive, the second turns btc
                // active, and the third appends eth at index 1 and sets counter to 1. The result
                // is [btc active, eth inactive].
                for(; counter < alertDB.size(); counter++) {
                    if(alertDB.get(counter).getCoinId().equals(coinId)) {
                        boolean isActiveCurrent = alertDB.get(counter).isActive();
                        //a coin is active as soon as one of its alerts is active
                        if(!isActiveCurrent && isActive) {
                            alertDB.get(counter).setActive(true);
                        }
                    } else {
                        // Because rows are sorted, a mismatch with the previous coin's entry means
                        // this coin hasn't been seen yet, so it is appended.
                        entity.setCoinId(coinId);
                        entity.setActive(isActive);
                        alertDB.add(entity);
                        nextCounter++;
                    }
                }
                // Starting the next scan from this index limits each row's work to the previous
                // coin's entry rather than the whole list.
                counter = nextCounter;
            }
        }
        db.close();
        cursor.close();
        DebugLog.trace();

        return alertDB;
    }

    /**
     * Only the exchange id of the nested exchange object is filled; the ticker and pair list stay
     * unset. The coin id comes from the argument rather than from the row.
     */
    public ArrayList<AlertsEntity> getAllAlertsByCoin(String coinName) {
        ArrayList<AlertsEntity> alertDB = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT _id, pair, above, below, is_active, is_by_price, convert, reference, is_persistent, exchange FROM " + ALERTS_DB + " WHERE coin_id=?", new String[]{String.valueOf(coinName)});
        while(cursor.moveToNext()) {
            // The first five selected columns go to the constructor in this order: id, pair,
            // above, below, is_active.
            AlertsEntity entity = new AlertsEntity(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4));
            entity.setByPrice(cursor.getInt(5));
            entity.setConvert(cursor.getString(6));
            entity.setCoinId(coinName);
            entity.setPriceReference(cursor.getString(7));
            entity.setPersistent(cursor.getInt(8));

            CryptoComparePairs exchangeEntity = new CryptoComparePairs();
            exchangeEntity.setExchangeId(cursor.getString(9));

            entity.setExchange(exchangeEntity);

            alertDB.add(entity);
        }
        db.close();
        cursor.close();

        return alertDB;
    }

    /**
     * Same full mapping as getAllAlertDetailsFirebase, but sorted by coin_id so that alerts of one
     * coin come together.
     */
    public ArrayList<AlertsEntity> getAllAlertsDetailsOrdered() {
        ArrayList<AlertsEntity> alertDB = new ArrayList<>();
        DebugLog.trace();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT _id, pair, above, below, coin_id, is_by_price, convert, reference, is_active, "
                + "is_persistent, exchange, ticker_selected, exchange_pairs FROM " + ALERTS_DB + " ORDER BY coin_id", null);
        while(cursor.moveToNext()) {
            AlertsEntity entity = new AlertsEntity();
            entity.setId(cursor.getInt(0));
            entity.setPair(cursor.getString(1));
            entity.setPriceAbove(cursor.getString(2));
            entity.setPriceBelow(cursor.getString(3));
            entity.setCoinId(cursor.getString(4));
            entity.setByPrice(cursor.getInt(5));
            entity.setConvert(cursor.getString(6));
            entity.setPriceReference(cursor.getString(7));
            entity.setActive(cursor.getInt(8));
            entity.setPersistent(cursor.getInt(9));

            CryptoComparePairs exchangeEntity = new CryptoComparePairs();
            exchangeEntity.setExchangeId(cursor.getString(10));
            exchangeEntity.setSelectedCoinTicker(cursor.getString(11));
            exchangeEntity.setAllPairs(cursor.getString(12));
            entity.setExchange(exchangeEntity);
            alertDB.add(entity);
        }
        db.close();
        cursor.close();
        DebugLog.trace();

        return alertDB;
    }

    public ArrayList<MaintenanceDbEntity> getAllAlertsMaintenance() {
        ArrayList<MaintenanceDbEntity> array = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT _id, coin_id, pair FROM " + ALERTS_DB,null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String idCoin = cursor.getString(1);
            String symbol = cursor.getString(2);
            // Keeps only the part of the pair before the first slash, so "BTC/USD" gives "BTC". A
            // pair without a slash is kept whole.
            int index = symbol.indexOf("/");
            if(index != -1) symbol = symbol.substring(0, index);
            array.add(new MaintenanceDbEntity(id, idCoin, symbol));
        }

        db.close();
        cursor.close();

        return array;
    }

    /**
     * Without a matching row the result is an array of two nulls. With one, its length is whatever
     * split gives: "BTC/USD" yields two parts, "BTC" only one.
     */
    public String[] getPairById(int id) {
        String[] pair = new String[2];
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT pair FROM " + ALERTS_DB + " WHERE _id=" + id, null);

        if (cursor.moveToNext()) pair = cursor.getString(0).split("/");

        db.close();
        cursor.close();

        return pair;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters here. Inserts use VALUES without a column list, so their values
        // must follow this order from _id to exchange_pairs.
        db.execSQL("CREATE TABLE " + ALERTS_DB + " "
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "coin_id TEXT, "
                + "convert TEXT, "
                + "is_by_price INTEGER, "
                + "above TEXT, "
                + "below TEXT, "
                + "reference TEXT, "
                + "is_active INTEGER, "
                + "pair TEXT, "
                + "exchange TEXT, "
                + "is_persistent INTEGER, "
                + "ticker_selected TEXT, "
                + "exchange_pairs TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change lands here, whatever oldVersion is. It must work through the db
        // passed in, because calling getWritableDatabase during an upgrade fails; that is why the
        // private read and insert helpers take the database as a parameter.
        DebugLog.trace();
        //Retrieve all alert objects
        ArrayList<AlertsEntity> alertsEntities = getAllAlertDetailsUpgrade(db);
        //Delete current table
        db.execSQL("DROP TABLE IF EXISTS " + ALERTS_DB);
        //Recreate table
        onCreate(db);
        //Add alerts with new exchange params
        for(AlertsEntity entity : alertsEntities) {
            // Old rows carry no exchange data, so each one gets an exchange holding only its coin
            // ticker before it is reinserted.
            CryptoComparePairs exchangeEntity = new CryptoComparePairs();
            exchangeEntity.setSelectedCoinTicker(entity.getCoinTicker());
            entity.setExchange(exchangeEntity);
            // _id is passed as null, so SQLite assigns ids afresh rather than copying the old
            // ones.
            saveNewAlert(entity, db);
        }
        DebugLog.trace();
    }

    /**
     * Appends every given alert as a new row without clearing the table first, so restoring the
     * same list twice doubles it. Ids are assigned by SQLite.
     */
    public void restoreAlertsFB(ArrayList<AlertsEntity> alerts) {
        SQLiteDatabase db = getWritableDatabase();

        for(AlertsEntity entity : alerts) {
            CryptoComparePairs exchangeEntity = retrieveExchange(entity);
            // The three numeric flags are written straight into the SQL and the nine text values
            // are bound. String.valueOf turns a null object field into the text "null".
            db.execSQL("INSERT INTO " + ALERTS_DB + " VALUES ( null, ?, ?, "
                    + entity.getByPrice() + ", ?, ?, ?, " + entity.getActive() + ", ?, ?, "
                    + entity.getIsPersistent() + ", ?, ?)",
                    new Object[]{String.valueOf(entity.getCoinId()), String.valueOf(entity.getConvert()),
                            String.valueOf(entity.getPriceAbove()), String.valueOf(entity.getPriceBelow()),
                            String.valueOf(entity.getPriceReference()), String.valueOf(entity.getPair()),
                            String.valueOf(exchangeEntity.getExchangeId()),
                            String.valueOf(exchangeEntity.getSelectedCoinTicker()),
                            String.valueOf(exchangeEntity.getAllPairs())});
        }

        db.close();
    }

    /**
     * This public entry point owns the connection. The private overload writes through whatever
     * database it is given and never closes it.
     */
    public void saveNewAlert(AlertsEntity entity) {
        SQLiteDatabase db = getWritableDatabase();
        saveNewAlert(entity, db);
        db.close();
    }

    /**
     * Overwrites every column of the row with this id, so the entity must be fully filled and
     * carry a non-null exchange object. An id with no row changes nothing.
     */
    public void updateAlertById(AlertsEntity entity, int id) {
        SQLiteDatabase db = getWritableDatabase();

        CryptoComparePairs exchangeEntity = entity.getExchange();
        db.execSQL("UPDATE " + ALERTS_DB + " SET coin_id=?, convert=?, is_by_price="
                + entity.getByPrice() + ", above=?, below=?, reference=?, is_active=" + entity.getActive()
                + ", pair=?, exchange=?, is_persistent=" + entity.getIsPersistent()
                + ", ticker_selected=?, exchange_pairs=? WHERE _id=" + id,
                new Object[]{String.valueOf(entity.getCoinId()), String.valueOf(entity.getConvert()),
                        String.valueOf(entity.getPriceAbove()), String.valueOf(entity.getPriceBelow()),
                        String.valueOf(entity.getPriceReference()), String.valueOf(entity.getPair()),
                        String.valueOf(exchangeEntity.getExchangeId()),
                        String.valueOf(exchangeEntity.getSelectedCoinTicker()),
                        String.valueOf(exchangeEntity.getAllPairs())});
        db.close();
    }

    /**
     * Rewrites only the coin_id of each listed row, keyed by its database id. All of the updates
     * run on one open connection.
     */
    public void updateAlertByIdMaintenance(ArrayList<MaintenanceDbEntity> array) {
        SQLiteDatabase db = getWritableDatabase();
        for(MaintenanceDbEntity entity : array) {
            db.execSQL("UPDATE " + ALERTS_DB + " SET coin_id=? WHERE _id=" + entity.getIdDB(),
                    new Object[]{String.valueOf(entity.getIdCoin())});
        }
        db.close();
    }

    /**
     * Shared by saveNewAlert and onUpgrade. It doesn't close db, because during onUpgrade the
     * database belongs to the helper. The entity's exchange must not be null.
     */
    private void saveNewAlert(AlertsEntity entity, SQLiteDatabase db) {

        CryptoComparePairs exchangeEntity = entity.getExchange();
        db.execSQL("INSERT INTO " + ALERTS_DB + " VALUES ( null, ?, ?, "
                + entity.getByPrice() + ", ?, ?, ?, " + entity.getActive() + ", ?, ?, "
                + entity.getIsPersistent() + ", ?, ?)",
                new Object[]{String.valueOf(entity.getCoinId()), String.valueOf(entity.getConvert()),
                        String.valueOf(entity.getPriceAbove()), String.valueOf(entity.getPriceBelow()),
                        String.valueOf(entity.getPriceReference()), String.valueOf(entity.getPair()),
                        String.valueOf(exchangeEntity.getExchangeId()),
                        String.valueOf(exchangeEntity.getSelectedCoinTicker()),
                        String.valueOf(exchangeEntity.getAllPairs())});
    }
}
