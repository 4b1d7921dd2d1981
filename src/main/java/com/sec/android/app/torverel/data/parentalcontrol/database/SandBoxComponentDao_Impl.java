/*
 * Implements SandBoxComponentDao over a RoomDatabase. Each write runs inside a transaction that
 * commits only once setTransactionSuccessful is reached, so an exception rolls the change back.
 * Reads run the fixed SELECT and copy each cursor row into a new SandBoxComponent. The insert
 * adapter and both delete statements are built once in the constructor and reused on every call.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class SandBoxComponentDao_Impl implements SandBoxComponentDao {
  private final RoomDatabase __db;

  /**
   * Binds name to the first placeholder and mType to the second, and the INSERT OR REPLACE form
   * carries the REPLACE conflict rule.
   */
  private final EntityInsertionAdapter<SandBoxComponent> __insertionAdapterOfSandBoxComponent;

  /**
   * Compiled statement that is shared between calls through acquire and release. deleteData binds
   * its single parameter before each run.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDatas;

  public SandBoxComponentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSandBoxComponent = new EntityInsertionAdapter<SandBoxComponent>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `sandbox_component` (`name`,`is_allowed`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SandBoxComponent value) {
        // Null becomes SQL NULL here, which the NOT NULL primary key rejects when the statement
        // executes.
        if (value.mActivityName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.mActivityName);
        }
        stmt.bindLong(2, value.mType);
      }
    };
    this.__preparedStmtOfDeleteData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sandbox_component WHERE name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllDatas = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sandbox_component";
        return _query;
      }
    };
  }

  @Override
  public int deleteAllDatas() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDatas.acquire();
    // The statement is acquired before the transaction opens. The finally block ends the
    // transaction and releases the statement even when execution throws.
    __db.beginTransaction();
    try {
      // Number of rows removed, which is 0 for an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllDatas.release(_stmt);
    }
  }

  @Override
  public void deleteData(final String activityName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteData.acquire();
    int _argIndex = 1;
    // A null name binds NULL, and because name = NULL is never true in SQL, no row is deleted.
    if (activityName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, activityName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteData.release(_stmt);
    }
  }

  @Override
  public List<SandBoxComponent> getAllDatas() {
    final String _sql = "SELECT * FROM sandbox_component";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfActivityName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "is_allowed");
      // getCount sizes the list up front. No rows gives an empty list, never null.
      final List<SandBoxComponent> _result = new ArrayList<SandBoxComponent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SandBoxComponent _item;
        _item = new SandBoxComponent();
        _item.mActivityName = _cursor.getString(_cursorIndexOfActivityName);
        _item.mType = _cursor.getInt(_cursorIndexOfType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query whether or not reading threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertData(final SandBoxComponent sandboxActivity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the row that was written, whether it was inserted or replaced.
      long _result = __insertionAdapterOfSandBoxComponent.insertAndReturnId(sandboxActivity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertDatas(final List<SandBoxComponent> sandboxActivities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so a failure on any of them rolls back the whole batch.
      // The ids come back in input order.
      List<Long> _result = __insertionAdapterOfSandBoxComponent.insertAndReturnIdsList(sandboxActivities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
