/*
 * Stores and reads payment-method rows in the NewPaymentTypeModel table through a Room database.
 * The constructor builds two reusable helpers once: an insert-or-replace adapter that binds eleven
 * string columns, and a shared delete-all statement. The write methods run these helpers inside a
 * database transaction, so a batch either commits whole or rolls back. getPaymentlist returns
 * LiveData that re-runs its query whenever Room's invalidation tracker sees a write to the table,
 * rebuilding the full list each time.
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

import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PaymentListDao_Impl implements PaymentListDao {
  /**
   * Database that owns the transactions and the invalidation tracker used by every method below.
   */
  private final RoomDatabase __db;

  /**
   * Writes one row per model; it is created once and reused for every insertpaymentlist call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNewPaymentTypeModel;

  /**
   * Compiled delete statement handed out by acquire and returned by release, so repeated deleteAll
   * calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PaymentListDao_Impl(RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfNewPaymentTypeModel = new EntityInsertionAdapter<NewPaymentTypeModel>(db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row colliding with an existing key or unique constraint
        // replaces that row instead of failing. The eleven placeholders are numbered 1 to 11 in
        // the column order listed here, which bind must follow.
        return "INSERT OR REPLACE INTO `NewPaymentTypeModel`(`payment_title`,`type`,`pay_code`,`card_id`,`card_number`,`card_type`,`name`,`exp_month`,`exp_year`,`is_default`,`image`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each getter is checked so a null field is written as SQL NULL via bindNull instead of
      // being passed to bindString. Each index must match that field's position in the column list
      // above, for example 10 for is_default.
      @Override
      public void bind(SupportSQLiteStatement stmt, NewPaymentTypeModel value) {
        if (value.getPayment_title() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPayment_title());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getPay_code() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPay_code());
        }
        if (value.getCard_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCard_id());
        }
        if (value.getCard_number() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCard_number());
        }
        if (value.getCard_type() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCard_type());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getExp_month() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExp_month());
        }
        if (value.getExp_year() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getExp_year());
        }
        if (value.is_default() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.is_default());
        }
        if (value.getImage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImage());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM NewPaymentTypeModel";
        return _query;
      }
    };
  }

  /**
   * Inserts all models in one transaction. For a list of three, if the second insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls back the first, leaving the table
   * unchanged. An empty list commits without writing.
   */
  @Override
  public void insertpaymentlist(List<NewPaymentTypeModel> paymenttypelist) {
    // Room check that throws if this blocking call is made from within a suspending transaction's
    // coroutine context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewPaymentTypeModel.insert(paymenttypelist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction and released in the finally block after
   * endTransaction, so it goes back to the shared holder even when the delete throws.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns LiveData rather than a list: the query runs when observed and again each time a write
   * to NewPaymentTypeModel invalidates it. The false flag means the read is not wrapped in a
   * transaction.
   */
  @Override
  public LiveData<List<NewPaymentTypeModel>> getPaymentlist() {
    final String _sql = "Select * from NewPaymentTypeModel";
    // Acquired once here and reused by every re-run of the callable below; it is released only in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"NewPaymentTypeModel"}, false, new Callable<List<NewPaymentTypeModel>>() {
      @Override
      public List<NewPaymentTypeModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indices are looked up by name on each run, so a missing column throws rather
          // than reading the wrong field.
          final int _cursorIndexOfPaymentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPayCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_code");
          final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
          final int _cursorIndexOfCardNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "card_number");
          final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfExpMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "exp_month");
          final int _cursorIndexOfExpYear = CursorUtil.getColumnIndexOrThrow(_cursor, "exp_year");
          final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          // Sized to the row count, so an empty table gives a count of 0 and an empty list, never
          // null.
          final List<NewPaymentTypeModel> _result = new ArrayList<NewPaymentTypeModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewPaymentTypeModel _item;
            final String _tmpPayment_title;
            _tmpPayment_title = _cursor.getString(_cursorIndexOfPaymentTitle);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpPay_code;
            _tmpPay_code = _cursor.getString(_cursorIndexOfPayCode);
            final String _tmpCard_id;
            _tmpCard_id = _cursor.getString(_cursorIndexOfCardId);
            final String _tmpCard_number;
            _tmpCard_number = _cursor.getString(_cursorIndexOfCardNumber);
            final String _tmpCard_type;
            _tmpCard_type = _cursor.getString(_cursorIndexOfCardType);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpExp_month;
            _tmpExp_month = _cursor.getString(_cursorIndexOfExpMonth);
            final String _tmpExp_year;
            _tmpExp_year = _cursor.getString(_cursorIndexOfExpYear);
            final String _tmpIs_default;
            _tmpIs_default = _cursor.getString(_cursorIndexOfIsDefault);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            // The constructor argument order must match the fields read above. Every column is
            // read as a String, so a NULL column gives a null field.
            _item = new NewPaymentTypeModel(_tmpPayment_title,_tmpType,_tmpPay_code,_tmpCard_id,_tmpCard_number,_tmpCard_type,_tmpName,_tmpExp_month,_tmpExp_year,_tmpIs_default,_tmpImage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query only when the callable itself is garbage-collected, since the
      // LiveData may re-run it at any time before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
