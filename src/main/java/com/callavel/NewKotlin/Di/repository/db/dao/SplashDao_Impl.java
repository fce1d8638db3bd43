/*
 * Keeps an app-configuration record in the Splash table: insertSplash writes any number of records
 * with insert-or-replace, deleteSplash clears the table, and getSplash exposes the first stored
 * row as LiveData. The constructor prepares the insertion adapter, which maps twenty-four string
 * columns, and a shared delete statement once, and both write methods reuse them inside a Room
 * transaction. Reads go through Room's invalidation tracker, so observers of getSplash receive a
 * fresh object, or null, after each write to the table. The SQL names the table both Splash and
 * splash; SQLite table names are case-insensitive, so both refer to the same table.
 */
package com.callavel.NewKotlin.Di.repository.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.callavel.NewKotlin.Di.repository.db.model.Splash;

import java.util.concurrent.Callable;

public final class SplashDao_Impl implements SplashDao {
  /**
   * Database that owns the transactions and the invalidation tracker used by every method below.
   */
  private final RoomDatabase __db;

  /**
   * Adapter holding the insert SQL and the per-field binding; it is reused for every insertSplash
   * call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSplash;

  /**
   * Pooled delete statement. Calls to acquire and release must be paired so the shared statement
   * is returned for the next deleteSplash.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSplash;

  public SplashDao_Impl(RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfSplash = new EntityInsertionAdapter<Splash>(db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a record that collides on a key or unique constraint overwrite
        // the stored one. The twenty-four placeholders are bound by position, so adding, removing
        // or reordering a column here needs the same change in bind and in getSplash.
        return "INSERT OR REPLACE INTO `Splash`(`contact_mail`,`contact_address`,`customer_service_number`,`server_mode`,`site_mode`,`site_mode_string`,`site_url`,`xmmp_host_url`,`xmpp_host_name`,`facebook_id`,`google_plus_app_id`,`app_identity_name`,`about_content`,`phone_masking_status`,`user_name`,`user_image`,`language_code`,`selected_category`,`pooling`,`s3_bucket_name`,`s3_access_key`,`s3_secret_key`,`splash_image`,`ongoing_ride_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Writes each field to its 1-based placeholder, using bindNull for null values so the column
      // is stored as SQL NULL. For example, a null ongoing ride id binds NULL at index 24, the
      // last placeholder.
      @Override
      public void bind(SupportSQLiteStatement stmt, Splash value) {
        if (value.getContact_mail() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContact_mail());
        }
        if (value.getContact_address() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContact_address());
        }
        if (value.getCustomer_service_number() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCustomer_service_number());
        }
        if (value.getServer_mode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getServer_mode());
        }
        if (value.getSite_mode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSite_mode());
        }
        if (value.getSite_mode_string() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSite_mode_string());
        }
        if (value.getSite_url() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSite_url());
        }
        if (value.getXmmp_host_url() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getXmmp_host_url());
        }
        if (value.getXmpp_host_name() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getXmpp_host_name());
        }
        if (value.getFacebook_id() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFacebook_id());
        }
        if (value.getGoogle_plus_app_id() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGoogle_plus_app_id());
        }
        if (value.getApp_identity_name() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getApp_identity_name());
        }
        if (value.getAbout_content() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAbout_content());
        }
        if (value.getPhone_masking_status() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPhone_masking_status());
        }
        if (value.getUser_name() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUser_name());
        }
        if (value.getUser_image() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUser_image());
        }
        if (value.getLanguage_code() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLanguage_code());
        }
        if (value.getSelected_category() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSelected_category());
        }
        if (value.getPooling() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPooling());
        }
        if (value.getS3_bucket_name() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getS3_bucket_name());
        }
        if (value.getS3_access_key() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getS3_access_key());
        }
        if (value.getS3_secret_key() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getS3_secret_key());
        }
        if (value.getSplash_image() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getSplash_image());
        }
        if (value.getOngoing_ride_id() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getOngoing_ride_id());
        }
      }
    };
    this.__preparedStmtOfDeleteSplash = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every stored record is removed, and getSplash observers
        // then receive null.
        final String _query = "DELETE FROM splash";
        return _query;
      }
    };
  }

  /**
   * Varargs insert in one transaction. With two records, a failure on the second skips
   * setTransactionSuccessful, so endTransaction rolls back the first. With no arguments, the
   * transaction commits without writing.
   */
  @Override
  public void insertSplash(Splash... splash) {
    // Room check that throws when this blocking call is made from within a suspending
    // transaction's coroutine context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSplash.insert(splash);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before beginTransaction and released in finally after
   * endTransaction, so it is handed back even if the delete fails. The affected-row count returned
   * by executeUpdateDelete is discarded.
   */
  @Override
  public void deleteSplash() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSplash.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSplash.release(_stmt);
    }
  }

  /**
   * Returns LiveData whose callable runs when observed and again whenever the invalidation tracker
   * reports a write to the splash table. The false flag means the read is not wrapped in a
   * transaction.
   */
  @Override
  public LiveData<Splash> getSplash() {
    final String _sql = "Select * from splash";
    // Takes zero bind arguments; the query object is acquired once for the life of this LiveData
    // and reused by every re-run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"splash"}, false, new Callable<Splash>() {
      @Override
      public Splash call() throws Exception {
        // Each run opens a new cursor on the shared query and closes it in finally, even when a
        // column lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Indices are resolved by column name on each run, so the column order of SELECT * does
          // not matter, but a missing column throws.
          final int _cursorIndexOfContactMail = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_mail");
          final int _cursorIndexOfContactAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_address");
          final int _cursorIndexOfCustomerServiceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_service_number");
          final int _cursorIndexOfServerMode = CursorUtil.getColumnIndexOrThrow(_cursor, "server_mode");
          final int _cursorIndexOfSiteMode = CursorUtil.getColumnIndexOrThrow(_cursor, "site_mode");
          final int _cursorIndexOfSiteModeString = CursorUtil.getColumnIndexOrThrow(_cursor, "site_mode_string");
          final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "site_url");
          final int _cursorIndexOfXmmpHostUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "xmmp_host_url");
          final int _cursorIndexOfXmppHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "xmpp_host_name");
          final int _cursorIndexOfFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook_id");
          final int _cursorIndexOfGooglePlusAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_plus_app_id");
          final int _cursorIndexOfAppIdentityName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_identity_name");
          final int _cursorIndexOfAboutContent = CursorUtil.getColumnIndexOrThrow(_cursor, "about_content");
          final int _cursorIndexOfPhoneMaskingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_masking_status");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfUserImage = CursorUtil.getColumnIndexOrThrow(_cursor, "user_image");
          final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "language_code");
          final int _cursorIndexOfSelectedCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_category");
          final int _cursorIndexOfPooling = CursorUtil.getColumnIndexOrThrow(_cursor, "pooling");
          final int _cursorIndexOfS3BucketName = CursorUtil.getColumnIndexOrThrow(_cursor, "s3_bucket_name");
          final int _cursorIndexOfS3AccessKey = CursorUtil.getColumnIndexOrThrow(_cursor, "s3_access_key");
          final int _cursorIndexOfS3SecretKey = CursorUtil.getColumnIndexOrThrow(_cursor, "s3_secret_key");
          final int _cursorIndexOfSplashImage = CursorUtil.getColumnIndexOrThrow(_cursor, "splash_image");
          final int _cursorIndexOfOngoingRideId = CursorUtil.getColumnIndexOrThrow(_cursor, "ongoing_ride_id");
          final Splash _result;
          // Only the first row is read and any further rows are ignored; without ORDER BY, SQLite
          // decides which row comes first. An empty table takes the else branch.
          if(_cursor.moveToFirst()) {
            final String _tmpContact_mail;
            _tmpContact_mail = _cursor.getString(_cursorIndexOfContactMail);
            final String _tmpContact_address;
            _tmpContact_address = _cursor.getString(_cursorIndexOfContactAddress);
            final String _tmpCustomer_service_number;
            _tmpCustomer_service_number = _cursor.getString(_cursorIndexOfCustomerServiceNumber);
            final String _tmpServer_mode;
            _tmpServer_mode = _cursor.getString(_cursorIndexOfServerMode);
            final String _tmpSite_mode;
            _tmpSite_mode = _cursor.getString(_cursorIndexOfSiteMode);
            final String _tmpSite_mode_string;
            _tmpSite_mode_string = _cursor.getString(_cursorIndexOfSiteModeString);
            final String _tmpSite_url;
            _tmpSite_url = _cursor.getString(_cursorIndexOfSiteUrl);
            final String _tmpXmmp_host_url;
            _tmpXmmp_host_url = _cursor.getString(_cursorIndexOfXmmpHostUrl);
            final String _tmpXmpp_host_name;
            _tmpXmpp_host_name = _cursor.getString(_cursorIndexOfXmppHostName);
            final String _tmpFacebook_id;
            _tmpFacebook_id = _cursor.getString(_cursorIndexOfFacebookId);
            final String _tmpGoogle_plus_app_id;
            _tmpGoogle_plus_app_id = _cursor.getString(_cursorIndexOfGooglePlusAppId);
            final String _tmpApp_identity_name;
            _tmpApp_identity_name = _cursor.getString(_cursorIndexOfAppIdentityName);
            final String _tmpAbout_content;
            _tmpAbout_content = _cursor.getString(_cursorIndexOfAboutContent);
            final String _tmpPhone_masking_status;
            _tmpPhone_masking_status = _cursor.getString(_cursorIndexOfPhoneMaskingStatus);
            final String _tmpUser_name;
            _tmpUser_name = _cursor.getString(_cursorIndexOfUserName);
            final String _tmpUser_image;
            _tmpUser_image = _cursor.getString(_cursorIndexOfUserImage);
            final String _tmpLanguage_code;
            _tmpLanguage_code = _cursor.getString(_cursorIndexOfLanguageCode);
            final String _tmpSelected_category;
            _tmpSelected_category = _cursor.getString(_cursorIndexOfSelectedCategory);
            final String _tmpPooling;
            _tmpPooling = _cursor.getString(_cursorIndexOfPooling);
            final String _tmpS3_bucket_name;
            _tmpS3_bucket_name = _cursor.getString(_cursorIndexOfS3BucketName);
            final String _tmpS3_access_key;
            _tmpS3_access_key = _cursor.getString(_cursorIndexOfS3AccessKey);
            final String _tmpS3_secret_key;
            _tmpS3_secret_key = _cursor.getString(_cursorIndexOfS3SecretKey);
            final String _tmpSplash_image;
            _tmpSplash_image = _cursor.getString(_cursorIndexOfSplashImage);
            final String _tmpOngoing_ride_id;
            _tmpOngoing_ride_id = _cursor.getString(_cursorIndexOfOngoingRideId);
            // Arguments follow the constructor's order, which matches the insert column order; a
            // NULL column arrives here as a null string.
            _result = new Splash(_tmpContact_mail,_tmpContact_address,_tmpCustomer_service_number,_tmpServer_mode,_tmpSite_mode,_tmpSite_mode_string,_tmpSite_url,_tmpXmmp_host_url,_tmpXmpp_host_name,_tmpFacebook_id,_tmpGoogle_plus_app_id,_tmpApp_identity_name,_tmpAbout_content,_tmpPhone_masking_status,_tmpUser_name,_tmpUser_image,_tmpLanguage_code,_tmpSelected_category,_tmpPooling,_tmpS3_bucket_name,_tmpS3_access_key,_tmpS3_secret_key,_tmpSplash_image,_tmpOngoing_ride_id);
          } else {
            // Null becomes the emitted value when the table is empty, for example right after
            // deleteSplash.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query only when the callable is garbage-collected, since any later
        // invalidation may run it again.
        _statement.release();
      }
    });
  }
}
