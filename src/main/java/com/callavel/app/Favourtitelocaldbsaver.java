package com.callavel.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local copy of the titles the rider gave favourite places: one row per saved place, with the
 * address and the title it was saved under. FavoriteAdd writes it; the confirm booking map reads
 * it to label the pickup and drop markers.
 */
public class Favourtitelocaldbsaver extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "favdritedb";
    public static final String TABLE_NAME = "favdritetable";
    public static final String KEY_ID = "id";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_TITLE = "titleforsave";

    public Favourtitelocaldbsaver(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_ADDRESS + " TEXT, " + KEY_TITLE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
