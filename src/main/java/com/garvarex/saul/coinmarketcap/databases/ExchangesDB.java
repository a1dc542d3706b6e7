/*
 * Stores per-coin exchange settings in one SQLite table, read and written as CryptoComparePairs
 * objects keyed by coin_id. Each method opens the writable database for a single statement and
 * closes it afterwards.
 */
package com.garvarex.saul.coinmarketcap.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;

public class ExchangesDB extends SQLiteOpenHelper {

    /**
     * Serves as both the database file name and the table name.
     */
    public static final String EXCHANGES_DB = "exchanges_db";

    public ExchangesDB(Context context) {
        super(context, EXCHANGES_DB, null, 1);
    }

    /**
     * Returns a new, unfilled object when the coin has no row. If several rows share the coin_id,
     * the first one the query yields is used.
     */
    public CryptoComparePairs getExchangeByCoinId(String coinId) {
        CryptoComparePairs entity = new CryptoComparePairs();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT _id, coin_id, exchangeId, ticker_selected, currency_selected, pairs FROM "
                + EXCHANGES_DB + " WHERE coin_id=?", new String[]{String.valueOf(coinId)});

        if (cursor.moveToNext()) {
            entity.setDbId(cursor.getInt(0));
            entity.setCoinId(cursor.getString(1));
            entity.setExchangeId(cursor.getString(2));
            entity.setSelectedCoinTicker(cursor.getString(3));
            entity.setSelectedCurrency(cursor.getString(4));
            entity.setAllPairs(cursor.getString(5));
        }

        db.close();
        cursor.close();

        return entity;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + EXCHANGES_DB + " "
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "coin_id TEXT, "
                + "exchangeId TEXT, "
                + "ticker_selected TEXT, "
                + "currency_selected TEXT, "
                + "pairs TEXT)");
    }

    /**
     * Empty, so a version change would leave the existing table and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Always inserts, without checking for an existing row for the same coin, so a second save
     * adds a second row. Values follow the table's column order after _id.
     */
    public void saveNewExchange(CryptoComparePairs entity) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("INSERT INTO " + EXCHANGES_DB + " VALUES ( null, ?, ?, ?, ?, ?)",
                new Object[]{String.valueOf(entity.getCoinId()), String.valueOf(entity.getExchangeId()),
                        String.valueOf(entity.getSelectedCoinTicker()), String.valueOf(entity.getSelectedCurrency()),
                        String.valueOf(entity.getAllPairs())});
        db.close();
    }

    /**
     * Changes every row whose coin_id matches. When none matches it leaves the table untouched, so
     * it never creates a missing row.
     */
    public void updateExchangeByCoinId(CryptoComparePairs entity) {
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("UPDATE " + EXCHANGES_DB + " SET exchangeId=?, ticker_selected=?, currency_selected=?, pairs=?"
                + " WHERE coin_id=?",
                new Object[]{String.valueOf(entity.getExchangeId()), String.valueOf(entity.getSelectedCoinTicker()),
                        String.valueOf(entity.getSelectedCurrency()), String.valueOf(entity.getAllPairs()),
                        String.valueOf(entity.getCoinId())});

        db.close();
    }
}
