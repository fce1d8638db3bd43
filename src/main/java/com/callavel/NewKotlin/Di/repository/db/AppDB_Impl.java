/*
 * Room database implementation backing three tables: Splash, UserLocation and NewPaymentTypeModel.
 * createOpenHelper wires a RoomOpenHelper delegate that creates the tables on first open, drops
 * them when asked, and checks the live schema after migrations. createInvalidationTracker
 * registers the same three table names for change tracking. clearAllTables empties them inside one
 * transaction. The DAO accessors each lazily build a single DAO bound to this database, so every
 * DAO shares its open helper and transactions.
 */
package com.callavel.NewKotlin.Di.repository.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.callavel.NewKotlin.Di.repository.db.dao.PaymentListDao;
import com.callavel.NewKotlin.Di.repository.db.dao.PaymentListDao_Impl;
import com.callavel.NewKotlin.Di.repository.db.dao.SplashDao;
import com.callavel.NewKotlin.Di.repository.db.dao.SplashDao_Impl;
import com.callavel.NewKotlin.Di.repository.db.dao.UserLocationDao;
import com.callavel.NewKotlin.Di.repository.db.dao.UserLocationDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDB_Impl extends AppDB {
  /**
   * Volatile so that a DAO reference assigned inside the lock is seen by other threads that read
   * it on the lock-free fast path of the accessors.
   */
  private volatile SplashDao _splashDao;

  private volatile UserLocationDao _userLocationDao;

  private volatile PaymentListDao _paymentListDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's 3 is the schema version. The first hash string passed at the end equals the
    // value written into room_master_table by createAllTables, so both must change together with
    // the table definitions.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is TEXT NOT NULL, and contact_mail is the primary key, so the table holds
        // at most one row per contact_mail value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Splash` (`contact_mail` TEXT NOT NULL, `contact_address` TEXT NOT NULL, `customer_service_number` TEXT NOT NULL, `server_mode` TEXT NOT NULL, `site_mode` TEXT NOT NULL, `site_mode_string` TEXT NOT NULL, `site_url` TEXT NOT NULL, `xmmp_host_url` TEXT NOT NULL, `xmpp_host_name` TEXT NOT NULL, `facebook_id` TEXT NOT NULL, `google_plus_app_id` TEXT NOT NULL, `app_identity_name` TEXT NOT NULL, `about_content` TEXT NOT NULL, `phone_masking_status` TEXT NOT NULL, `user_name` TEXT NOT NULL, `user_image` TEXT NOT NULL, `language_code` TEXT NOT NULL, `selected_category` TEXT NOT NULL, `pooling` TEXT NOT NULL, `s3_bucket_name` TEXT NOT NULL, `s3_access_key` TEXT NOT NULL, `s3_secret_key` TEXT NOT NULL, `splash_image` TEXT NOT NULL, `ongoing_ride_id` TEXT NOT NULL, PRIMARY KEY(`contact_mail`))");
        // The single column is also the key, so each ongoing_trips value can appear at most once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserLocation` (`ongoing_trips` TEXT NOT NULL, PRIMARY KEY(`ongoing_trips`))");
        // The key is pay_code, not card_id, so two rows with the same pay_code cannot coexist even
        // if their cards differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NewPaymentTypeModel` (`payment_title` TEXT NOT NULL, `type` TEXT NOT NULL, `pay_code` TEXT NOT NULL, `card_id` TEXT NOT NULL, `card_number` TEXT NOT NULL, `card_type` TEXT NOT NULL, `name` TEXT NOT NULL, `exp_month` TEXT NOT NULL, `exp_year` TEXT NOT NULL, `is_default` TEXT NOT NULL, `image` TEXT NOT NULL, PRIMARY KEY(`pay_code`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on fixed id 42 keeps exactly one row in room_master_table however
        // often table creation runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd1a4399d43281ca3f0bd8c173f637633')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Splash`");
        _db.execSQL("DROP TABLE IF EXISTS `UserLocation`");
        _db.execSQL("DROP TABLE IF EXISTS `NewPaymentTypeModel`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered; otherwise each one is notified in
        // list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and before callbacks run, so both see
        // a database that is already open.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears any full-text-search sync triggers before migration steps run, so a migration
        // does not trip over them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected schema for each table and compares it with the one read from the
        // file. The first table that differs throws IllegalStateException showing both forms. Each
        // Column takes name, type, not-null flag and primary-key position. For example,
        // contact_mail gets position 1 because it is the only key column, while non-key columns
        // get 0. The capacity of 24 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsSplash = new HashMap<String, TableInfo.Column>(24);
        _columnsSplash.put("contact_mail", new TableInfo.Column("contact_mail", "TEXT", true, 1));
        _columnsSplash.put("contact_address", new TableInfo.Column("contact_address", "TEXT", true, 0));
        _columnsSplash.put("customer_service_number", new TableInfo.Column("customer_service_number", "TEXT", true, 0));
        _columnsSplash.put("server_mode", new TableInfo.Column("server_mode", "TEXT", true, 0));
        _columnsSplash.put("site_mode", new TableInfo.Column("site_mode", "TEXT", true, 0));
        _columnsSplash.put("site_mode_string", new TableInfo.Column("site_mode_string", "TEXT", true, 0));
        _columnsSplash.put("site_url", new TableInfo.Column("site_url", "TEXT", true, 0));
        _columnsSplash.put("xmmp_host_url", new TableInfo.Column("xmmp_host_url", "TEXT", true, 0));
        _columnsSplash.put("xmpp_host_name", new TableInfo.Column("xmpp_host_name", "TEXT", true, 0));
        _columnsSplash.put("facebook_id", new TableInfo.Column("facebook_id", "TEXT", true, 0));
        _columnsSplash.put("google_plus_app_id", new TableInfo.Column("google_plus_app_id", "TEXT", true, 0));
        _columnsSplash.put("app_identity_name", new TableInfo.Column("app_identity_name", "TEXT", true, 0));
        _columnsSplash.put("about_content", new TableInfo.Column("about_content", "TEXT", true, 0));
        _columnsSplash.put("phone_masking_status", new TableInfo.Column("phone_masking_status", "TEXT", true, 0));
        _columnsSplash.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0));
        _columnsSplash.put("user_image", new TableInfo.Column("user_image", "TEXT", true, 0));
        _columnsSplash.put("language_code", new TableInfo.Column("language_code", "TEXT", true, 0));
        _columnsSplash.put("selected_category", new TableInfo.Column("selected_category", "TEXT", true, 0));
        _columnsSplash.put("pooling", new TableInfo.Column("pooling", "TEXT", true, 0));
        _columnsSplash.put("s3_bucket_name", new TableInfo.Column("s3_bucket_name", "TEXT", true, 0));
        _columnsSplash.put("s3_access_key", new TableInfo.Column("s3_access_key", "TEXT", true, 0));
        _columnsSplash.put("s3_secret_key", new TableInfo.Column("s3_secret_key", "TEXT", true, 0));
        _columnsSplash.put("splash_image", new TableInfo.Column("splash_image", "TEXT", true, 0));
        _columnsSplash.put("ongoing_ride_id", new TableInfo.Column("ongoing_ride_id", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSplash = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSplash = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSplash = new TableInfo("Splash", _columnsSplash, _foreignKeysSplash, _indicesSplash);
        // TableInfo.read inspects the live table, so a missing or altered Splash table makes the
        // equality check fail.
        final TableInfo _existingSplash = TableInfo.read(_db, "Splash");
        if (! _infoSplash.equals(_existingSplash)) {
          throw new IllegalStateException("Migration didn't properly handle Splash(com.callavel.NewKotlin.Di.repository.db.model.Splash).\n"
                  + " Expected:\n" + _infoSplash + "\n"
                  + " Found:\n" + _existingSplash);
        }
        // UserLocation's only column is expected as not-null TEXT at key position 1, matching its
        // CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsUserLocation = new HashMap<String, TableInfo.Column>(1);
        _columnsUserLocation.put("ongoing_trips", new TableInfo.Column("ongoing_trips", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserLocation = new TableInfo("UserLocation", _columnsUserLocation, _foreignKeysUserLocation, _indicesUserLocation);
        final TableInfo _existingUserLocation = TableInfo.read(_db, "UserLocation");
        if (! _infoUserLocation.equals(_existingUserLocation)) {
          throw new IllegalStateException("Migration didn't properly handle UserLocation(com.callavel.NewKotlin.Di.repository.db.model.UserLocation).\n"
                  + " Expected:\n" + _infoUserLocation + "\n"
                  + " Found:\n" + _existingUserLocation);
        }
        final HashMap<String, TableInfo.Column> _columnsNewPaymentTypeModel = new HashMap<String, TableInfo.Column>(11);
        _columnsNewPaymentTypeModel.put("payment_title", new TableInfo.Column("payment_title", "TEXT", true, 0));
        _columnsNewPaymentTypeModel.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        // pay_code is the one column at key position 1, consistent with PRIMARY KEY(`pay_code`) in
        // createAllTables.
        _columnsNewPaymentTypeModel.put("pay_code", new TableInfo.Column("pay_code", "TEXT", true, 1));
        _columnsNewPaymentTypeModel.put("card_id", new TableInfo.Column("card_id", "TEXT", true, 0));
        _columnsNewPaymentTypeModel.put("card_number", new TableInfo.Column("card_number", "TEXT", true, 0));
        _columnsNewPaymentTypeModel.put("card_type", new TableInfo.Column("card_type", "TEXT", true, 0));
        _columnsNewPaymentTypeModel.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsNewPaymentTypeModel.put("exp_month", new TableInfo.Column("exp_month", "TEXT", true, 0));
        _columnsNewPaymentTypeModel.put("exp_year", new TableInfo.Column("exp_year", "TEXT", true, 0));
        _columnsNewPaymentTypeModel.put("is_default", new TableInfo.Column("is_default", "TEXT", true, 0));
        _columnsNewPaymentTypeModel.put("image", new TableInfo.Column("image", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewPaymentTypeModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewPaymentTypeModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewPaymentTypeModel = new TableInfo("NewPaymentTypeModel", _columnsNewPaymentTypeModel, _foreignKeysNewPaymentTypeModel, _indicesNewPaymentTypeModel);
        final TableInfo _existingNewPaymentTypeModel = TableInfo.read(_db, "NewPaymentTypeModel");
        if (! _infoNewPaymentTypeModel.equals(_existingNewPaymentTypeModel)) {
          throw new IllegalStateException("Migration didn't properly handle NewPaymentTypeModel(com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel).\n"
                  + " Expected:\n" + _infoNewPaymentTypeModel + "\n"
                  + " Found:\n" + _existingNewPaymentTypeModel);
        }
      }
    }, "d1a4399d43281ca3f0bd8c173f637633", "3476feea1c436a55a7eba9ae9f397c63");
    // The file name comes from configuration.name, and the factory in the configuration chooses
    // the concrete helper built around the callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no full-text-search shadow tables or views exist. Only the three
    // entity tables are tracked, and they must match the tables created above.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Splash","UserLocation","NewPaymentTypeModel");
  }

  @Override
  public void clearAllTables() {
    // Room's check throws if this runs on the main thread, since the deletes and VACUUM below do
    // blocking I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so a failure part way through leaves every table
      // as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Splash`");
      _db.execSQL("DELETE FROM `UserLocation`");
      _db.execSQL("DELETE FROM `NewPaymentTypeModel`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction closes even when a delete throws. The
      // FULL checkpoint then writes the log back into the main file, and its cursor is closed
      // right away.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so the file is compacted only when no outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SplashDao splashDao() {
    // This is double-checked locking. The fast path returns without locking once set, and the
    // second null check inside the lock stops two racing threads from each building a
    // SplashDao_Impl.
    if (_splashDao != null) {
      return _splashDao;
    } else {
      synchronized(this) {
        if(_splashDao == null) {
          _splashDao = new SplashDao_Impl(this);
        }
        return _splashDao;
      }
    }
  }

  @Override
  public UserLocationDao userlocationDao() {
    // Same lazy single-instance pattern as splashDao, locking on this database object.
    if (_userLocationDao != null) {
      return _userLocationDao;
    } else {
      synchronized(this) {
        if(_userLocationDao == null) {
          _userLocationDao = new UserLocationDao_Impl(this);
        }
        return _userLocationDao;
      }
    }
  }

  @Override
  public PaymentListDao paymentlistDao() {
    // Same lazy single-instance pattern. All three accessors share one lock, so first-time
    // creation of different DAOs is serialised.
    if (_paymentListDao != null) {
      return _paymentListDao;
    } else {
      synchronized(this) {
        if(_paymentListDao == null) {
          _paymentListDao = new PaymentListDao_Impl(this);
        }
        return _paymentListDao;
      }
    }
  }
}
