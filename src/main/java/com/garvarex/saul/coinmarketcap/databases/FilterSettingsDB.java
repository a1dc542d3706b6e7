/*
 * Persists the coin-list filter in a single SQLite table. Each criterion (price, market cap,
 * volume, supply, and 1h, 24h and 7d change) has an enable flag plus a from/to range.
 * saveFilterSettings inserts a row, and updateFilterSettings rewrites the row whose _id the entity
 * carries. getFilter reads only the first row the query yields, so an update needs the _id that
 * getFilter put on the entity. Values are written by concatenating the Java string form of each
 * getter into the SQL text, and they are read back by column position.
 */
package com.garvarex.saul.coinmarketcap.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvarex.saul.coinmarketcap.Coins.entity.FilterCoinsEntity;

public class FilterSettingsDB extends SQLiteOpenHelper {

    /**
     * Used both as the database file name and as the table name.
     */
    private static final String FILTER_SETTINGS_DB = "filter_settings_db";

    public FilterSettingsDB(Context context){
        super(context, FILTER_SETTINGS_DB, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: saveFilterSettings inserts by position and getFilter reads by
        // index, so adding or moving a column means changing all three statements together.
        db.execSQL("CREATE TABLE " + FILTER_SETTINGS_DB + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, enable_price INTEGER," +
                " from_price REAL, to_price REAL, enable_mc INTEGER, from_mc REAL, to_mc REAL, enable_vol INTEGER, from_vol REAL," +
                " to_vol REAL, enable_supply INTEGER, from_supply REAL, to_supply REAL, enable_1h INTEGER, from_1h REAL," +
                " to_1h REAL, enable_24h INTEGER, from_24h REAL, to_24h REAL, enable_7d INTEGER, from_7d REAL, to_7d REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void saveFilterSettings (final FilterCoinsEntity currentFilterSettings){
        final SQLiteDatabase database = this.getWritableDatabase();
        // The INSERT names no columns, so its 22 values must follow the CREATE TABLE order: null
        // for _id, then an enable, from, to triple for each of the seven criteria. Each getter's
        // value is spliced in as text, so each one has to render as a valid SQL literal.
        database.execSQL("INSERT INTO " + FILTER_SETTINGS_DB +
                " VALUES ( null, " + currentFilterSettings.isPriceEnable() + ", " + currentFilterSettings.getFromPrice()
                + ", " + currentFilterSettings.getToPrice() + ", " + currentFilterSettings.isMarketCapEnable() +
                ", " + currentFilterSettings.getFromMarketCap() + ", " + currentFilterSettings.getToMarketCap() +
                ", " + currentFilterSettings.isVolEnable() + ", " + currentFilterSettings.getFromVolume() + ", " +
                currentFilterSettings.getToVolume() + ", " + currentFilterSettings.isSupplyEnable() + ", " +
                currentFilterSettings.getFromSupply() + ", " + currentFilterSettings.getToSupply() + ", " +
                currentFilterSettings.is1hEnable() + ", " + currentFilterSettings.getFrom1hChangeToDB() + ", "
                + currentFilterSettings.getTo1hChangeToDB() + ", " + currentFilterSettings.is24hEnable() + ", " +
                currentFilterSettings.getFrom24hChangeToDB() + ", " + currentFilterSettings.getTo24hChangeToDB() + ", "
                + currentFilterSettings.is7dEnable() + ", " + currentFilterSettings.getFrom7dChangeToDB() + ", " +
                currentFilterSettings.getTo7dChangeToDB() + ")");
        database.close();
    }

    /**
     * Targets the row by the entity's getDbId. If no row has that _id, nothing changes and no
     * error is raised.
     */
    public void updateFilterSettings (final FilterCoinsEntity currentFilterSettings) {
        final SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("UPDATE " + FILTER_SETTINGS_DB + " SET " + "enable_price=" + currentFilterSettings.isPriceEnable() +
                ", from_price=" + currentFilterSettings.getFromPrice() +
                ", to_price=" + currentFilterSettings.getToPrice() +
                ", enable_mc=" + currentFilterSettings.isMarketCapEnable() +
                ", from_mc=" + currentFilterSettings.getFromMarketCap() +
                ", to_mc=" + currentFilterSettings.getToMarketCap() +
                ", enable_vol=" + currentFilterSettings.isVolEnable() +
                ", from_vol=" + currentFilterSettings.getFromVolume() +
                ", to_vol=" + currentFilterSettings.getToVolume() +
                ", enable_supply=" + currentFilterSettings.isSupplyEnable() +
                ", from_supply=" + currentFilterSettings.getFromSupply() +
                ", to_supply=" + currentFilterSettings.getToSupply() +
                ", enable_1h=" + currentFilterSettings.is1hEnable() +
                ", from_1h=" + currentFilterSettings.getFrom1hChangeToDB() +
                ", to_1h=" + currentFilterSettings.getTo1hChangeToDB() +
                ", enable_24h=" + currentFilterSettings.is24hEnable() +
                ", from_24h=" + currentFilterSettings.getFrom24hChangeToDB() +
                ", to_24h=" + currentFilterSettings.getTo24hChangeToDB() +
                ", enable_7d=" + currentFilterSettings.is7dEnable() +
                ", from_7d=" + currentFilterSettings.getFrom7dChangeToDB() +
                ", to_7d=" + currentFilterSettings.getTo7dChangeToDB() +
                " WHERE _id=" + currentFilterSettings.getDbId());
        database.close();
    }

    /**
     * With an empty table, moveToNext is false and the freshly constructed entity is returned with
     * its default values. Without ORDER BY, SQLite does not promise which row comes first when
     * there are several.
     */
    public FilterCoinsEntity getFilter(){
        final FilterCoinsEntity myFilterFromDB = new FilterCoinsEntity();
        final SQLiteDatabase database = this.getWritableDatabase();
        final Cursor cursor = database.rawQuery("SELECT _id, enable_price, from_price, to_price, enable_mc," +
                " from_mc, to_mc, enable_vol, from_vol, to_vol, enable_supply, from_supply, to_supply," +
                " enable_1h, from_1h, to_1h, enable_24h, from_24h, to_24h, enable_7d, from_7d, to_7d FROM " +
                FILTER_SETTINGS_DB, null);
        if (cursor.moveToNext()){
            myFilterFromDB.setDbId(cursor.getInt(0));
            myFilterFromDB.setEnablePrice(cursor.getInt(1));
            myFilterFromDB.setFromPrice(cursor.getFloat(2));
            myFilterFromDB.setToPrice(cursor.getFloat(3));
            myFilterFromDB.setEnableMarketCap(cursor.getInt(4));
            // Market cap, volume and supply are stored as REAL but read with getLong, so any
            // fractional part is dropped. For example, 1234.9 comes back as 1234.
            myFilterFromDB.setFromMarketCap(cursor.getLong(5));
            myFilterFromDB.setToMarketCap(cursor.getLong(6));
            myFilterFromDB.setEnableVolume(cursor.getInt(7));
            myFilterFromDB.setFromVolume(cursor.getLong(8));
            myFilterFromDB.setToVolume(cursor.getLong(9));
            myFilterFromDB.setEnableSupply(cursor.getInt(10));
            myFilterFromDB.setFromSupply(cursor.getLong(11));
            myFilterFromDB.setToSupply(cursor.getLong(12));
            myFilterFromDB.setEnable1hChange(cursor.getInt(13));
            myFilterFromDB.setFrom1hChangeFromDB(cursor.getFloat(14));
            myFilterFromDB.setTo1hChangeFromDB(cursor.getFloat(15));
            myFilterFromDB.setEnable24hChange(cursor.getInt(16));
            myFilterFromDB.setFrom24hChangeFromDB(cursor.getFloat(17));
            myFilterFromDB.setTo24hChangeFromDB(cursor.getFloat(18));
            myFilterFromDB.setEnable7dChange(cursor.getInt(19));
            myFilterFromDB.setFrom7dChangeFromDB(cursor.getFloat(20));
            myFilterFromDB.setTo7dChangeFromDB(cursor.getFloat(21));
        }
        database.close();
        cursor.close();
        return myFilterFromDB;
    }

}
