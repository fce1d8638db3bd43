/*
 * Opens a local SQLite database with one table whose rows hold an integer id, a jsonmsg text and a
 * uniqueid text. Only a row count is read here. At version 1, onUpgrade drops and recreates the
 * table, discarding its rows.
 */
package com.callavel.DataBase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class commonlocalbdval extends SQLiteOpenHelper {
    /**
     * Not final, so reassigning it before construction changes which database file later instances
     * open.
     */
    public static String DATABASE_NAME = "commonlocalbdvaldb";

    public static final String KEY_FNAME = "jsonmsg";
    public static final String KEY_ID = "id";

    public static final String KEY_LNAME = "uniqueid";
    public final String TABLE_NAME = "commonlocalbdvaltb";

    public commonlocalbdval(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE commonlocalbdvaltb (id INTEGER PRIMARY KEY, jsonmsg TEXT, uniqueid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS commonlocalbdvaltb");
        onCreate(db);
    }

    /**
     * Counts all rows by loading the whole table into a cursor and reading its size.
     */
    public int getProfilesCount() {
        Cursor rawQuery = getReadableDatabase().rawQuery("SELECT  * FROM commonlocalbdvaltb", null);
        int count = rawQuery.getCount();
        rawQuery.close();
        return count;
    }
}
