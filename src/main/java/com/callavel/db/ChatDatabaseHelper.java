/*
 * Keeps ride chat messages in one SQLite table whose text columns mirror ChatPojo's fields.
 * Writers add rows one at a time, readers pull one ride's messages in insertion order, and the
 * status column drives the unviewed count. Each method opens the database, runs one statement and
 * closes it again, so no connection is held between calls.
 */
package com.callavel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callavel.pojo.ChatPojo;

import java.util.ArrayList;

/**
 * Local store of the ride chat messages in the "chat" table of chat.db. A row's status is "0"
 * until the chat screen of its ride has shown it, then "1".
 */
public class ChatDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade, which drops the table together with every stored message.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "chat.db";
    private static final String TABLE_CHAT = "chat";

    /**
     * Autoincrement key. Because ids only grow, ordering by this column gives insertion order.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_ACTION = "action";
    private static final String KEY_SENDER_ID = "sender_id";
    private static final String KEY_DRIVER_SENDER_ID = "driver_sender_id";
    private static final String KEY_RIDE_ID = "ride_id";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_TIME = "time";
    private static final String KEY_TYPE = "type";
    private static final String KEY_STATUS = "status";
    private static final String KEY_TIMECHECK = "timecheck";

    public ChatDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CHAT + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_ACTION + " TEXT," + KEY_SENDER_ID + " TEXT," + KEY_DRIVER_SENDER_ID + " TEXT,"
                + KEY_RIDE_ID + " TEXT," + KEY_MESSAGE + " TEXT," + KEY_TIME + " TEXT,"
                + KEY_TYPE + " TEXT," + KEY_STATUS + " TEXT," + KEY_TIMECHECK + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration: the old rows are discarded and the table is rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAT);
        onCreate(db);
    }

    public void addChat(ChatPojo chatPojo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ACTION, chatPojo.getAction());
        values.put(KEY_SENDER_ID, chatPojo.getSender_Id());
        values.put(KEY_DRIVER_SENDER_ID, chatPojo.getDriver_sender_id());
        values.put(KEY_RIDE_ID, chatPojo.getRide_id());
        values.put(KEY_MESSAGE, chatPojo.getMessage());
        values.put(KEY_TIME, chatPojo.getTime());
        values.put(KEY_TYPE, chatPojo.getType());
        // The status is stored as given; a message counts as unviewed only if its pojo carries
        // "0".
        values.put(KEY_STATUS, chatPojo.getStatus());
        values.put(KEY_TIMECHECK, chatPojo.getTimecheck());
        db.insert(TABLE_CHAT, null, values);
        db.close();
    }

    /**
     * Messages of every ride that no chat screen has shown yet.
     */
    public int ChatUnviewedCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Only the id column is fetched, since just the row count is needed.
        Cursor cursor = db.query(TABLE_CHAT, new String[]{KEY_ID}, KEY_STATUS + "=?", new String[]{"0"}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    /**
     * The messages of one ride, oldest first.
     */
    public ArrayList<ChatPojo> getRideChats(String ride_id) {
        ArrayList<ChatPojo> chatList = new ArrayList<ChatPojo>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Ordering by id returns the messages in the order addChat stored them; an unknown ride
        // gives an empty list.
        Cursor cursor = db.query(TABLE_CHAT, null, KEY_RIDE_ID + "=?", new String[]{ride_id}, null, null, KEY_ID);
        if (cursor.moveToFirst()) {
            do {
                // The constructor takes the id, message, time, type and status; the remaining
                // columns are set on the pojo afterwards.
                ChatPojo chatPojo = new ChatPojo(cursor.getInt(cursor.getColumnIndex(KEY_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_MESSAGE)),
                        cursor.getString(cursor.getColumnIndex(KEY_TIME)),
                        cursor.getString(cursor.getColumnIndex(KEY_TYPE)),
                        cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
                chatPojo.setAction(cursor.getString(cursor.getColumnIndex(KEY_ACTION)));
                chatPojo.setSender_Id(cursor.getString(cursor.getColumnIndex(KEY_SENDER_ID)));
                chatPojo.setDriver_sender_id(cursor.getString(cursor.getColumnIndex(KEY_DRIVER_SENDER_ID)));
                chatPojo.setRide_id(cursor.getString(cursor.getColumnIndex(KEY_RIDE_ID)));
                chatPojo.setTimecheck(cursor.getString(cursor.getColumnIndex(KEY_TIMECHECK)));
                chatList.add(chatPojo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return chatList;
    }

    /**
     * Marks every message of the ride as shown, so ChatUnviewedCount no longer counts them.
     */
    public void setRideChatsViewed(String ride_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_STATUS, "1");
        // Rows of other rides keep status "0", so ChatUnviewedCount can stay above zero after this
        // call.
        db.update(TABLE_CHAT, values, KEY_RIDE_ID + "=?", new String[]{ride_id});
        db.close();
    }

    /**
     * Removes every stored message (a new ride starts with an empty chat).
     */
    public void clearTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row. SQLite's autoincrement counter is not reset, so
        // new ids continue after the last one used.
        db.delete(TABLE_CHAT, null, null);
        db.close();
    }
}
