/*
 * Stores widget configurations in one SQLite table. Each row is keyed by an autoincrement _id and
 * carries a widget_id, layout, refresh interval, coin, pair, conversion, cached market values and
 * widget type. saveNewWidget inserts whole rows, and the six cached market fields are later
 * rewritten either by widget_id or by _id. Reads return full rows by widget_id, a
 * type/interval/layout summary of all rows, or (_id, coin, pair base) triples for a maintenance
 * pass that rewrites coin_id by _id. Text fields are written through String.valueOf, so a null
 * field is stored as the text "null", and getAllWidgetsMaintenance skips such rows. Each data
 * method opens the writable database and closes it before returning.
 */
package com.garvarex.saul.coinmarketcap.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvarex.saul.coinmarketcap.maintenance.entity.MaintenanceDbEntity;
import com.garvarex.saul.coinmarketcap.widget.entity.WidgetEntity;

import java.util.ArrayList;

public class WidgetDB extends SQLiteOpenHelper{

    /**
     * Serves as both the database file name and the table name.
     */
    private static final String WIDGET_DB = "widgets_db";

    public WidgetDB(Context context){
        super(context, WIDGET_DB, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // widget_id is not unique, so several rows can share one. getSavedWidgetArayByWidgetId
        // returns all of them, getSavedWidgetByWidgetId returns the first, and updateWidget and
        // deleteWidgetByWidgetId affect every one.
        db.execSQL("CREATE TABLE "+ WIDGET_DB +" (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " widget_id INTEGER, layout_id INTEGER, refresh_interval INTEGER, coin_id TEXT," +
                " pair TEXT, market_cap TEXT, volumen TEXT, price TEXT, convert TEXT, change_1h TEXT," +
                " change_1d TEXT, change_7d TEXT, widget_type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void saveNewWidget (final WidgetEntity currentWidget){
        final SQLiteDatabase database = this.getWritableDatabase();
        // The 14 values follow the CREATE TABLE order: null for _id, three concatenated integers,
        // nine bound text placeholders running from coin_id to change_7d, and widget_type last.
        // The bound array must keep exactly that order.
        database.execSQL("INSERT INTO " + WIDGET_DB +
                " VALUES ( null, " + currentWidget.getWidgetId() + ", " + currentWidget.getLayoutId() +
                ", " + currentWidget.getRefreshInterval() + ", ?, ?, ?, ?, ?, ?, ?, ?, ?," +
                " " + currentWidget.getWidgetType() + ")",
                new Object[]{String.valueOf(currentWidget.getCoinId()),
                        String.valueOf(currentWidget.getPair()),
                        String.valueOf(currentWidget.getMarketCap()),
                        String.valueOf(currentWidget.getVolumen()),
                        String.valueOf(currentWidget.getPrice()),
                        String.valueOf(currentWidget.getConvert()),
                        String.valueOf(currentWidget.getChange1H()),
                        String.valueOf(currentWidget.getChange1D()),
                        String.valueOf(currentWidget.getChange7D())});
        database.close();
    }

    /**
     * Rewrites only the six market-value columns. Coin, pair, convert, layout and type keep their
     * stored values, and every row with this widget_id is changed.
     */
    public void updateWidget (final WidgetEntity currentWidget) {
        final SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("UPDATE " + WIDGET_DB + " SET " + "market_cap=?" +
                                ", volumen=?" +
                                ", price=?" +
                                ", change_1h=?" +
                                ", change_1d=?" +
                                ", change_7d=?" +
                                " WHERE widget_id=" + currentWidget.getWidgetId(),
                new Object[]{String.valueOf(currentWidget.getMarketCap()),
                        String.valueOf(currentWidget.getVolumen()),
                        String.valueOf(currentWidget.getPrice()),
                        String.valueOf(currentWidget.getChange1H()),
                        String.valueOf(currentWidget.getChange1D()),
                        String.valueOf(currentWidget.getChange7D())});
        database.close();
    }

    /**
     * Targets a single row through the _id that getSavedWidgetArayByWidgetId places on each entity
     * with setDataBaseId. Entities from getSavedWidgetByWidgetId do not carry that id.
     */
    public void updateWidgetByDatabaseId (final WidgetEntity currentWidget) {
        final SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("UPDATE " + WIDGET_DB + " SET " + "market_cap=?" +
                ", volumen=?" +
                ", price=?" +
                ", change_1h=?" +
                ", change_1d=?" +
                ", change_7d=?" +
                " WHERE _id=" + currentWidget.getDataBaseId(),
                new Object[]{String.valueOf(currentWidget.getMarketCap()),
                        String.valueOf(currentWidget.getVolumen()),
                        String.valueOf(currentWidget.getPrice()),
                        String.valueOf(currentWidget.getChange1H()),
                        String.valueOf(currentWidget.getChange1D()),
                        String.valueOf(currentWidget.getChange7D())});
        database.close();
    }

    /**
     * Maintenance counterpart that rewrites only coin_id, matching each entry to its row through
     * getIdDB.
     */
    public void updateWidgetByDatabaseId (final ArrayList<MaintenanceDbEntity> dataFromDB) {
        final SQLiteDatabase database = this.getWritableDatabase();
        for (MaintenanceDbEntity widget : dataFromDB){
            database.execSQL("UPDATE " + WIDGET_DB + " SET " + "coin_id=?" +
                    " WHERE _id=" + widget.getIdDB(), new Object[]{String.valueOf(widget.getIdCoin())});
        }
        database.close();
    }

    /**
     * Also selects _id, as column 12, so that each returned entity can later be updated with
     * updateWidgetByDatabaseId. The list is empty when no row has this widget_id.
     */
    public ArrayList<WidgetEntity> getSavedWidgetArayByWidgetId(final int widgetID){
        final ArrayList<WidgetEntity> arrayAllWidget = new ArrayList<>();
        final SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT widget_id, layout_id, coin_id, pair, market_cap," +
                " volumen, price, convert, change_1h, change_1d, change_7d, widget_type, _id FROM " + WIDGET_DB +
                " WHERE widget_id=" + widgetID, null);
        while (cursor.moveToNext()) {
            WidgetEntity myWidget = new WidgetEntity();
            myWidget.setWidgetId(cursor.getInt(0));
            myWidget.setLayoutId(cursor.getInt(1));
            myWidget.setCoinId(cursor.getString(2));
            myWidget.setPair(cursor.getString(3));
            myWidget.setMarketCap(cursor.getString(4));
            myWidget.setVolumen(cursor.getString(5));
            myWidget.setPrice(cursor.getString(6));
            myWidget.setConvert(cursor.getString(7));
            myWidget.setChange1H(cursor.getString(8));
            myWidget.setChange1D(cursor.getString(9));
            myWidget.setChange7D(cursor.getString(10));
            myWidget.setWidgetType(cursor.getInt(11));
            myWidget.setDataBaseId(cursor.getInt(12));
            arrayAllWidget.add(myWidget);
        }
        database.close();
        cursor.close();
        return arrayAllWidget;
    }

    /**
     * Returns null when no row matches. _id and refresh_interval are not selected, so those fields
     * keep the entity's defaults.
     */
    public WidgetEntity getSavedWidgetByWidgetId(final int widgetID){
        WidgetEntity myWidget = new WidgetEntity();
        final SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT widget_id, layout_id, coin_id, pair, market_cap," +
                " volumen, price, convert, change_1h, change_1d, change_7d, widget_type FROM " + WIDGET_DB +
                " WHERE widget_id=" + widgetID, null);
        if (cursor.moveToNext()) {
            myWidget.setWidgetId(cursor.getInt(0));
            myWidget.setLayoutId(cursor.getInt(1));
            myWidget.setCoinId(cursor.getString(2));
            myWidget.setPair(cursor.getString(3));
            myWidget.setMarketCap(cursor.getString(4));
            myWidget.setVolumen(cursor.getString(5));
            myWidget.setPrice(cursor.getString(6));
            myWidget.setConvert(cursor.getString(7));
            myWidget.setChange1H(cursor.getString(8));
            myWidget.setChange1D(cursor.getString(9));
            myWidget.setChange7D(cursor.getString(10));
            myWidget.setWidgetType(cursor.getInt(11));

        } else {
            myWidget = null;
        }
        database.close();
        cursor.close();
        return myWidget;
    }

    public ArrayList<WidgetEntity> getAllWidgets(){
        final ArrayList<WidgetEntity> arrayAllWidget = new ArrayList<>();
        final SQLiteDatabase database = this.getWritableDatabase();
        // Only type, refresh interval and layout are filled in, and the rows come back sorted by
        // widget_type. All other entity fields stay at their defaults.
        Cursor cursor = database.rawQuery("SELECT widget_type, refresh_interval, layout_id FROM " + WIDGET_DB + " ORDER BY widget_type", null);
        while (cursor.moveToNext()) {
            WidgetEntity myWidget = new WidgetEntity();
            myWidget.setWidgetType(cursor.getInt(0));
            myWidget.setRefreshInterval(cursor.getInt(1));
            myWidget.setLayoutId(cursor.getInt(2));
            arrayAllWidget.add(myWidget);
        }
        database.close();
        cursor.close();
        return arrayAllWidget;
    }

    public ArrayList<MaintenanceDbEntity> getAllWidgetsMaintenance(){
        final ArrayList<MaintenanceDbEntity> dataFromDb = new ArrayList<>();
        final SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT _id, coin_id, pair FROM " + WIDGET_DB, null);
        while (cursor.moveToNext()) {
            final String coinIdFromDb = cursor.getString(1);
            // Skips rows whose coin was null when saved, since String.valueOf stored it as the
            // text "null".
            if (coinIdFromDb.equals("null")){
                continue;
            }
            String pairFromDb = cursor.getString(2);
            // Keeps only the part of the pair before the first slash. For example, "BTC/USD"
            // becomes "BTC", and a pair with no slash is kept whole.
            final int index = pairFromDb.indexOf("/");
            if (index != -1) {
                pairFromDb = pairFromDb.substring(0, index);
            }
            dataFromDb.add(new MaintenanceDbEntity(cursor.getInt(0),
                                                   coinIdFromDb,
                                                   pairFromDb));
        }
        database.close();
        cursor.close();
        return dataFromDb;
    }

    /**
     * Removes every row that has this widget_id.
     */
    public void deleteWidgetByWidgetId(final int widgetID){
        final SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DELETE FROM " + WIDGET_DB + " WHERE widget_id=" + widgetID);
        database.close();
    }
}
