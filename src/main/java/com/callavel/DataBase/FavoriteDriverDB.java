/*
 * Stores favourite drivers as text triples of id, categories_id and driver_status in a local
 * SQLite table. favorite_driver_details inserts a driver and category pair only when no row with
 * the same pair exists. Delete_table removes every row for a pair, and getProfilesCount counts all
 * rows. The schema is version 1, and onUpgrade drops and recreates the table, so all stored
 * favourites are lost on a version bump.
 */
package com.callavel.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavoriteDriverDB extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "FavoriteDatasgbasse";
    public static final String TABLE_CONTACTS = "FavoristegTablse";
    public static final String KEY_DRIVER_ID = "id";

    public static final String KEY_RESP_satus = "driver_status";
    public static final String KEY_Driver_categories = "categories_id";

    public FavoriteDriverDB(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE FavoristegTablse(id TEXT,driver_status TEXT,categories_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS FavoristegTablse");
        onCreate(db);
    }

    public void favorite_driver_details(String Did,String Catid,String status) {

        int i = 0;


        SQLiteDatabase writableDatabase = getWritableDatabase();

        Cursor  cursor = writableDatabase.rawQuery("SELECT * FROM FavoristegTablse WHERE id = ? AND categories_id = ?",
                new String[]{String.valueOf(Did), String.valueOf(Catid)});

        // Counts the rows that match the pair by walking the cursor, so i stays 0 only when the
        // pair is absent; e.g. an existing row with id "7" and categories_id "2" gives i = 1 and
        // skips the insert.
        if (cursor.moveToFirst()) {
            do {
                i += 1;
            } while (cursor.moveToNext());
        }
        // insert only when this driver/category pair is not stored yet
        if (i==0) {
            ContentValues contentValues = new ContentValues();


            contentValues.put(KEY_DRIVER_ID, Did);
            contentValues.put(KEY_Driver_categories, Catid);
            // Status is written only on the first insert of a pair; a later call with the same
            // pair and another status leaves the stored status as it was.
            contentValues.put(KEY_RESP_satus, status);

            writableDatabase.insert("FavoristegTablse", null, contentValues);

            this.getProfilesCount();
        }
    }


    /**
     * Counts rows across every driver and category by loading the whole table into a cursor and
     * taking its size.
     */
    public int getProfilesCount() {
        Cursor rawQuery = getReadableDatabase().rawQuery("SELECT  * FROM FavoristegTablse", null);
        int count = rawQuery.getCount();
        rawQuery.close();
        return count;
    }

    public void Delete_table(String DriverID, String categories) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        String cab_id = null;
        String categories_id = null;
        // Reads every row and compares in Java rather than in the WHERE clause; the delete for a
        // match removes all rows with that pair at once.
        Cursor rawQuery = writableDatabase.rawQuery("SELECT * FROM  FavoristegTablse", null);
        if (rawQuery.moveToFirst()) {
            do {
                cab_id = rawQuery.getString(rawQuery.getColumnIndex(KEY_DRIVER_ID));
                categories_id = rawQuery.getString(rawQuery.getColumnIndex(KEY_Driver_categories));


                // DriverID and categories must be non-null when the table has rows, since equals
                // is called on them; a row whose stored id or category is null never matches.
                if (DriverID.equals(cab_id) && categories.equals(categories_id)) {

                    writableDatabase.delete("FavoristegTablse", "id = ? AND categories_id = ?",
                            new String[]{cab_id, categories_id});
                }

            } while (rawQuery.moveToNext());
        }


    }
}
