/*
 * Implements the sandbox DAO on a RoomDatabase. The constructor builds one insertion adapter and
 * three shared delete statements that later calls reuse. Each write checks Room's transaction
 * guard, binds its arguments and runs in a transaction that commits only when the statement
 * completes, then releases any shared statement. The list delete instead compiles a fresh
 * statement on each call, and getAllData copies cursor rows into new entity objects.
 */
package com.sec.android.app.torverel.data.custom.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class CustomSandBoxDao_Impl implements CustomSandBoxDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CustomSandBox> __insertionAdapterOfCustomSandBox;

  private final SharedSQLiteStatement __preparedStmtOfDeleteData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDataExceptType;

  public CustomSandBoxDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomSandBox = new EntityInsertionAdapter<CustomSandBox>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE leaves an existing row with the same name untouched, and the insert then
        // reports -1 as its id.
        return "INSERT OR IGNORE INTO `sb` (`name`,`type`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomSandBox value) {
        // mType is a primitive and always binds as a number; only the name can bind NULL.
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
        final String _query = "DELETE FROM sb WHERE name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sb";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDataExceptType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sb WHERE type != ?";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertData(List<CustomSandBox> names) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so an exception rolls every insert back; rows skipped by
      // the conflict rule are not errors and show as -1 in the returned list.
      List<Long> _result = __insertionAdapterOfCustomSandBox.insertAndReturnIdsList(names);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertData(CustomSandBox name) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when a row with this name already exists.
      long _result = __insertionAdapterOfCustomSandBox.insertAndReturnId(name);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteData(String packageName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteData.acquire();
    // A null name binds NULL, and name = NULL matches no row, so nothing is deleted.
    if (packageName == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, packageName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the shared statement even when the delete throws.
      __preparedStmtOfDeleteData.release(_stmt);
    }
  }

  @Override
  public int deleteData(List<String> packages) {
    __db.assertNotSuspendingTransaction();
    // The placeholder count depends on the list size, so this SQL cannot use a shared statement;
    // three names give name IN (?,?,?).
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM sb WHERE name IN (");
    // A null list throws here, before the database is touched.
    final int _inputSize = packages.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // SQLite bind positions start at 1 and match the placeholders in list order; a null entry
    // binds NULL, which never matches inside IN.
    int _argIndex = 1;
    for (String _item : packages) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Returns how many of the named rows existed and were removed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAllData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllData.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllData.release(_stmt);
    }
  }

  @Override
  public int deleteDataExceptType(int exceptType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDataExceptType.acquire();
    int _argIndex = 1;
    // Rows whose type equals exceptType survive; with exceptType 2, rows of type 0 and 1 are
    // deleted and rows of type 2 stay.
    _stmt.bindLong(_argIndex, exceptType);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDataExceptType.release(_stmt);
    }
  }

  @Override
  public List<CustomSandBox> getAllData() {
    final String _sql = "SELECT * FROM sb";
    // No bind arguments; release in the finally block returns the pooled query object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing column throws before any row is read.
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<CustomSandBox> _result = new ArrayList<CustomSandBox>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CustomSandBox _item;
        _item = new CustomSandBox();
        _item.mPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.mType = _cursor.getInt(_cursorIndexOfType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
