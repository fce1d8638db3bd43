package com.callavel.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callavel.pojo.MyRidesPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of past rides in the "user" table of myrides.db. Each method opens its own
 * connection and closes it before returning.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "myrides.db";

    // User table name
    private static final String TABLE_USER = "user";

    // User Table Columns names
    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_RIDE_STATUS = "ride_status";
    private static final String COLUMN_RIDE_DATE = "ride_date";
    private static final String COLUMN_BRAND_NAME = "brand_name";
    private static final String COLUMN_PAYMENT_METHOD = "payment_method";
    private static final String COLUMN_GRAND_FARE = "grand_fare";
    private static final String COLUMN_IMAGE = "image";
    private static final String COLUMN_INV_SRC = "inc_src";




    // create table sql query
    private String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USER + "("
            + COLUMN_USER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_RIDE_STATUS + " TEXT,"
            + COLUMN_RIDE_DATE + " TEXT," + COLUMN_BRAND_NAME + " TEXT,"+ COLUMN_PAYMENT_METHOD +" TEXT," + COLUMN_GRAND_FARE + " INTEGER,"
            + COLUMN_IMAGE + " TEXT,"+COLUMN_INV_SRC + " TEXT"  + ")";

    // drop table sql query
    private String DROP_USER_TABLE = "DROP TABLE IF EXISTS " + TABLE_USER;


    /**
     * Constructor
     *
     * @param context
     */
    public DatabaseHelper(Context context) {
        // Raising DATABASE_VERSION runs onUpgrade, which drops the table and discards every stored
        // ride.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_USER_TABLE);
    }

    /**
     * Nothing is migrated here, so all saved rides are lost on any version increase.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        //Drop User Table if exist
        db.execSQL(DROP_USER_TABLE);

        // Create tables again
        onCreate(db);

    }


    /**
     * This method is to create user record
     *
     * @param myRidesPojo
     */
    public void addUser(MyRidesPojo myRidesPojo) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // user_id is not set here. AUTOINCREMENT assigns it on insert and never reuses an id, even
        // after rows are deleted.
        values.put(COLUMN_RIDE_DATE, myRidesPojo.getRide_date());
        values.put(COLUMN_BRAND_NAME, myRidesPojo.getCategory_name());
        values.put(COLUMN_PAYMENT_METHOD, myRidesPojo.getPayment_method());
        values.put(COLUMN_GRAND_FARE, myRidesPojo.getGrand_fare());
        values.put(COLUMN_RIDE_STATUS, myRidesPojo.getRide_status());
        values.put(COLUMN_IMAGE, myRidesPojo.getImage());
        values.put(COLUMN_INV_SRC,myRidesPojo.getInvoice_src());

        // Inserting Row
        db.insert(TABLE_USER, null, values);
        db.close();
    }


    /**
     * This method to fetch all user and return the list of user records
     *
     * @return list
     */


    public List<MyRidesPojo> getAllRides() {
        // array of columns to fetch
        String[] columns = {
                COLUMN_USER_ID,
                COLUMN_RIDE_DATE,
                COLUMN_BRAND_NAME,
                COLUMN_PAYMENT_METHOD,
                COLUMN_GRAND_FARE,
                COLUMN_RIDE_STATUS,
                COLUMN_IMAGE,
                COLUMN_INV_SRC
        };
        // An empty table yields an empty list, never null.
        List<MyRidesPojo> ridesPojoList = new ArrayList<MyRidesPojo>();

        // The query below has no sort order, so the row order is whatever SQLite returns.
        SQLiteDatabase db = this.getReadableDatabase();

        // querying the table


        Cursor cursor = db.query(TABLE_USER, //Table to query
                columns,    //columns to return
                null,        //columns for the WHERE clause
                null,        //The values for the WHERE clause
                null,       //group the rows
                null,       //The values for the HAVING clause
                null);     //sort order


        // moveToFirst is false on an empty table, so the do-while body runs only when at least one
        // row exists.
        if (cursor.moveToFirst()) {
            do {
                MyRidesPojo ridesPojo = new MyRidesPojo();
                // user_id is an INTEGER PRIMARY KEY, so the text read here always parses as an
                // int.
                ridesPojo.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_USER_ID))));
                ridesPojo.setRide_date(cursor.getString(cursor.getColumnIndex(COLUMN_RIDE_DATE)));
                ridesPojo.setCategory_name(cursor.getString(cursor.getColumnIndex(COLUMN_BRAND_NAME)));
                ridesPojo.setPayment_method(cursor.getString(cursor.getColumnIndex(COLUMN_PAYMENT_METHOD)));
                // getString returns the numeric fare column as text, so a stored 250 is read back
                // as "250".
                ridesPojo.setGrand_fare(cursor.getString(cursor.getColumnIndex(COLUMN_GRAND_FARE)));
                ridesPojo.setRide_status(cursor.getString(cursor.getColumnIndex(COLUMN_RIDE_STATUS)));
                ridesPojo.setImage(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE)));
                ridesPojo.setInvoice_src(cursor.getString(cursor.getColumnIndex(COLUMN_INV_SRC)));
                ridesPojoList.add(ridesPojo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // return user list
        return ridesPojoList;
    }


    /**
     * This method is to delete all user records
     *
     */
    public void deleteUser() {
        // This removes every ride row, not a single user. The AUTOINCREMENT counter is not reset,
        // so later inserts get ids after the old ones.
        SQLiteDatabase db = this.getWritableDatabase();
        // delete all user records
        db.delete(TABLE_USER, null, null);
        db.close();
    }


}
