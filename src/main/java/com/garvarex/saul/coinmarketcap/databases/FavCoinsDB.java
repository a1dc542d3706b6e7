/*
 * Keeps the user's favourite coin ids in a one-table SQLite database, where each row holds an
 * autoincrement _id and a text coin_id. Each data method opens the writable database, runs its
 * statement or query, and closes the connection before it returns, so calls share no open handle.
 * The maintenance pair reads rows as (_id, coin_id) and rewrites coin_id by _id. The other methods
 * add, test, list or delete rows by coin id.
 */
package com.garvarex.saul.coinmarketcap.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvarex.saul.coinmarketcap.maintenance.entity.MaintenanceDbEntity;

import java.util.ArrayList;

public class FavCoinsDB extends SQLiteOpenHelper {

    /**
     * Serves as both the database file name passed to the helper and the table name used in every
     * statement.
     */
    public static final String FAV_COINS = "fav_coins";

    public FavCoinsDB(Context context){
        super(context, FAV_COINS, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // coin_id has no UNIQUE constraint, so saving the same id twice gives two rows.
        // isFavoriteCoin still returns true for it, and deleteCoin removes both rows.
        db.execSQL("CREATE TABLE "+ FAV_COINS +" (_id INTEGER PRIMARY KEY AUTOINCREMENT, coin_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void deleteAll(){
        final SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DELETE FROM " + FAV_COINS);
        database.close();
    }

    /**
     * Pairs each coin id with its row _id so that a caller can change ids in place through
     * updateFavByIdMaintenance.
     */
    public ArrayList<MaintenanceDbEntity> getAllFavCoinsMaintenance(){
        final ArrayList<MaintenanceDbEntity> listFAvCoins = new ArrayList<>();
        final SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT _id, coin_id FROM " + FAV_COINS, null);
        while (cursor.moveToNext()) {
            listFAvCoins.add(new MaintenanceDbEntity(cursor.getInt(0), cursor.getString(1)));
        }
        database.close();
        cursor.close();
        return listFAvCoins;
    }

    public void updateFavByIdMaintenance(ArrayList<MaintenanceDbEntity> allCoins){
        final SQLiteDatabase database = this.getWritableDatabase();
        for (MaintenanceDbEntity myCoin : allCoins){
            // The row is chosen by getIdDB. An _id that matches no row updates nothing and raises
            // no error.
            database.execSQL("UPDATE " + FAV_COINS + " SET coin_id=? WHERE _id=" + myCoin.getIdDB(),
                    new Object[]{String.valueOf(myCoin.getIdCoin())});
        }
        database.close();
    }

    public ArrayList<String> getAllFavCoins(){
        final ArrayList<String> listFAvCoins = new ArrayList<>();
        final SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT coin_id FROM " + FAV_COINS, null);
        while (cursor.moveToNext()) {
            listFAvCoins.add(cursor.getString(0));
        }
        database.close();
        cursor.close();
        return listFAvCoins;
    }

    /**
     * Returns true as soon as one matching row exists. String.valueOf turns a null id into the
     * text "null", which is then searched for literally.
     */
    public boolean isFavoriteCoin(final String idCoin){
        final SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT coin_id FROM " + FAV_COINS + " WHERE " + "coin_id=?",
                new String[]{String.valueOf(idCoin)});
        boolean isCoinFavorite;
        if (cursor.moveToNext()) {
            isCoinFavorite = true;

        } else{
            isCoinFavorite = false;
        }
        database.close();
        cursor.close();
        return isCoinFavorite;
    }

    public void saveNewCoin(final String nameCoin){
        final SQLiteDatabase database = this.getWritableDatabase();
        // Passing null for _id lets AUTOINCREMENT assign it. A null name is stored as the text
        // "null".
        database.execSQL("INSERT INTO " + FAV_COINS + " VALUES ( null, ?)", new Object[]{String.valueOf(nameCoin)});
        database.close();
    }

    /**
     * Appends rows and keeps the existing ones, so an id that is already stored gains a second
     * row.
     */
    public void restoreCoinsFB(final ArrayList<String> myCoins){
        final SQLiteDatabase database = this.getWritableDatabase();
        for (String myCoin : myCoins){
            database.execSQL("INSERT INTO " + FAV_COINS + " VALUES ( null, ?)", new Object[]{String.valueOf(myCoin)});
        }
        database.close();
    }

    public void deleteCoin(final String nameCoin){
        final SQLiteDatabase database = this.getWritableDatabase();
        // Removes every row holding this coin id, duplicates included.
        database.execSQL("DELETE FROM " + FAV_COINS + " WHERE coin_id=?", new Object[]{String.valueOf(nameCoin)});
        database.close();
    }
}
