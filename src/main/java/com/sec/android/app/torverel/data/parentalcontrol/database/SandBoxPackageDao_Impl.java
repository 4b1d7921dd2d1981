/*
 * Implements SandBoxPackageDao on top of a RoomDatabase. Insert and delete calls each open a
 * transaction, mark it successful only after the statement ran, and end it in a finally block, so
 * a thrown error leaves the table as it was. The read walks a cursor over the whole table and
 * builds one SandBoxPackage per row. The statements and the insertion adapter are created once in
 * the constructor and reused.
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

public final class SandBoxPackageDao_Impl implements SandBoxPackageDao {
  private final RoomDatabase __db;

  /**
   * Writes name as parameter 1 and mType as parameter 2 of an INSERT OR REPLACE, so an existing
   * name is overwritten.
   */
  private final EntityInsertionAdapter<SandBoxPackage> __insertionAdapterOfSandBoxPackage;

  /**
   * Reusable compiled DELETE with one placeholder for the name. Callers must release it after use
   * so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDatas;

  public SandBoxPackageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSandBoxPackage = new EntityInsertionAdapter<SandBoxPackage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `sandbox_package` (`name`,`is_allowed`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SandBoxPackage value) {
        // A null package name is bound as NULL, and the NOT NULL primary key then makes the insert
        // fail.
        if (value.mPackageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.mPackageName);
        }
        stmt.bindLong(2, value.mType);
      }
    };
    this.__preparedStmtOfDeleteData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sandbox_package WHERE name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllDatas = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sandbox_package";
        return _query;
      }
    };
  }

  @Override
  public int deleteAllDatas() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDatas.acquire();
    // The statement is taken before beginTransaction. The finally block both closes the
    // transaction and hands the statement back, even on failure.
    __db.beginTransaction();
    try {
      // Count of deleted rows, which is 0 if the table was already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllDatas.release(_stmt);
    }
  }

  @Override
  public void deleteData(final String packageName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteData.acquire();
    int _argIndex = 1;
    // Binding NULL here deletes nothing, since name = NULL never matches in SQL.
    if (packageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageName);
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
  public List<SandBoxPackage> getAllDatas() {
    final String _sql = "SELECT * FROM sandbox_package";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs without copying the cursor (false) and without a cancellation signal (null).
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "is_allowed");
      // Pre-sized from the cursor's row count. An empty table returns an empty list rather than
      // null.
      final List<SandBoxPackage> _result = new ArrayList<SandBoxPackage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SandBoxPackage _item;
        _item = new SandBoxPackage();
        _item.mPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.mType = _cursor.getInt(_cursorIndexOfType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in every case, including when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertData(final SandBoxPackage sandboxPackage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted or replacing row, committed only if no exception
      // occurred.
      long _result = __insertionAdapterOfSandBoxPackage.insertAndReturnId(sandboxPackage);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertDatas(final List<SandBoxPackage> sandboxPackages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole batch shares one transaction, so either every row is written or none is. The ids
      // follow the input order.
      List<Long> _result = __insertionAdapterOfSandBoxPackage.insertAndReturnIdsList(sandboxPackages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
