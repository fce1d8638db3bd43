/*
 * Tracks ongoing-trip entries in the UserLocation table, whose only mapped column is
 * ongoing_trips. Inserts use insert-or-replace and deletes match on ongoing_trips, each in its own
 * Room transaction. getLocation exposes the row with the highest rowid as LiveData that refreshes
 * after any write to the table.
 */
package com.callavel.NewKotlin.Di.repository.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.callavel.NewKotlin.Di.repository.db.model.UserLocation;

import java.util.concurrent.Callable;

public final class UserLocationDao_Impl implements UserLocationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserLocation;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserLocation;

  public UserLocationDao_Impl(RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfUserLocation = new EntityInsertionAdapter<UserLocation>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `UserLocation`(`ongoing_trips`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserLocation value) {
        if (value.getOngoing_trips() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOngoing_trips());
        }
      }
    };
    // Deletes by equality on ongoing_trips. Because NULL = NULL is not true in SQL, an entity
    // whose value is null deletes no row.
    this.__deletionAdapterOfUserLocation = new EntityDeletionOrUpdateAdapter<UserLocation>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UserLocation` WHERE `ongoing_trips` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserLocation value) {
        if (value.getOngoing_trips() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOngoing_trips());
        }
      }
    };
  }

  /**
   * All entities go in one transaction, so a failure part-way rolls back the earlier ones; with no
   * arguments, nothing is written.
   */
  @Override
  public void insertLocation(UserLocation... userLocation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserLocation.insert(userLocation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle returns the number of rows deleted, which is ignored here; a delete that matches no
   * rows still commits.
   */
  @Override
  public void deleteLocation(UserLocation userLocation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserLocation.handle(userLocation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<UserLocation> getLocation() {
    // Ordering by rowid descending with limit 1 picks the row with the largest rowid; the result
    // is re-read after every write to UserLocation.
    final String _sql = "Select * from UserLocation order by rowid desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"UserLocation"}, false, new Callable<UserLocation>() {
      @Override
      public UserLocation call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfOngoingTrips = CursorUtil.getColumnIndexOrThrow(_cursor, "ongoing_trips");
          final UserLocation _result;
          // The latest row becomes the result, and an empty table makes the LiveData emit null.
          if(_cursor.moveToFirst()) {
            final String _tmpOngoing_trips;
            _tmpOngoing_trips = _cursor.getString(_cursorIndexOfOngoingTrips);
            _result = new UserLocation(_tmpOngoing_trips);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query once the callable is garbage-collected, since any later
        // invalidation may run it again.
        _statement.release();
      }
    });
  }
}
