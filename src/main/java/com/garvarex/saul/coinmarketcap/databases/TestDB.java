/*
 * Maintains a test table at schema version 2, whose upgrade from version 1 rebuilds the table with
 * a second text column. onUpgrade first reads the old rows through getAllTest, using the handle
 * SQLite passes in. It then drops and recreates the table and reinserts each stored text through
 * creatTest2, with "new_val" in the new column. getAllTest and creatTest2 work on a handle
 * supplied by the caller, while test and creatTest open their own connection.
 */
package com.garvarex.saul.coinmarketcap.databases;

import debug.DebugLog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public class TestDB extends SQLiteOpenHelper {

    private static final String TEST_DB = "test_db";
    private final String TEST = "test";
    private final String SECOND = "second";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on databases created at a lower
     * version. Lowering it makes the helper call onDowngrade.
     */
    private static final int VERSION_DB = 2;

    public TestDB(Context context){
        super(context, TEST_DB, null, VERSION_DB);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TEST_DB + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + TEST + " TEXT, " +
                SECOND + " TEXT)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        DebugLog.log();
        if (oldVersion == 1) {
            // Recreate the table with the extra column and copy the old rows over
            HashMap<String, Integer> myMap = getAllTest(db);
            // The rows must already be in myMap before this drop, because the table is their only
            // other copy. The reinserted rows get fresh _id values.
            db.execSQL("DROP TABLE IF EXISTS " + TEST_DB);
            db.execSQL("CREATE TABLE " + TEST_DB + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + TEST + " TEXT, " +
                    SECOND + " TEXT)");

            creatTest2(db, myMap, "new_val");
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE " + TEST_DB);
        DebugLog.log();
    }

    /**
     * Opening the writable database is enough to make the helper run onCreate, onUpgrade or
     * onDowngrade when the stored version differs. The connection is closed again right away.
     */
    public void test (){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        DebugLog.log();
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()){
            sqLiteDatabase.close();
        }

    }

    public void creatTest(String val2){
        final SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("INSERT INTO " + TEST_DB + " VALUES ( null, ?)", new Object[]{String.valueOf(val2)});
        database.close();
    }

    public void creatTest2(final SQLiteDatabase readableDatabase, final HashMap<String, Integer> myMap, final String val2){
        for (final Map.Entry<String, Integer> entry : myMap.entrySet()){
            readableDatabase.execSQL("INSERT INTO " + TEST_DB + " VALUES ( null, ?, ?)",
                    new Object[]{String.valueOf(entry.getKey()), String.valueOf(val2)});
        }
    }

    /**
     * Inside onUpgrade the caller must pass the db handle, since calling getWritableDatabase there
     * makes SQLiteOpenHelper throw for a recursive open. Passing null falls back to opening the
     * database here.
     */
    public HashMap<String, Integer> getAllTest(final SQLiteDatabase readableDatabase){
        final SQLiteDatabase database;
        if (readableDatabase == null){
            database = this.getWritableDatabase();
        } else{
            database = readableDatabase;
        }
        final HashMap<String, Integer> myMap = new HashMap<>();
        Cursor cursor = database.rawQuery("SELECT * FROM " + TEST_DB, null);
        try {
            while (cursor.moveToNext()) {
                // Column 1 is the test text and column 0 is _id, and the map is keyed by the text.
                // Rows (1,"a") and (2,"a") therefore collapse to {"a"=2}, so only one "a" row
                // survives an upgrade.
                myMap.put(cursor.getString(1), cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }

        return myMap;
    }

    public void updateTest(final SQLiteDatabase readableDatabase, final HashMap<String, Integer> myMap){
    }
}
