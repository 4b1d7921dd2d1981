/*
 * Implements AppUsageDao on a RoomDatabase with positional SQL bindings. Each query method binds
 * its arguments by position into a pooled RoomSQLiteQuery and reads the cursor through column
 * indexes looked up by name. It then closes the cursor and releases the statement in a finally
 * block. Writes run in a transaction that is marked successful only after the statement returns,
 * so an exception rolls the transaction back. Insert, update and delete use adapters or a shared
 * statement built once in the constructor and reused on every call.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppUsageDao_Impl implements AppUsageDao {
  // All adapters, statements and transactions below go through this database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AppUsage> __insertionAdapterOfAppUsage;

  private final EntityDeletionOrUpdateAdapter<AppUsage> __updateAdapterOfAppUsage;

  // One compiled DELETE statement is shared across calls, so every acquire must be paired with a
  // release before it can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAppUsageBefore;

  public AppUsageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppUsage = new EntityInsertionAdapter<AppUsage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the table assigns a fresh _id. Any other id
        // replaces the row that already has it; for example, id 5 overwrites row 5.
        return "INSERT OR REPLACE INTO `app_usage` (`_id`,`kid_id`,`date`,`component_name`,`used_time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppUsage value) {
        // Bind order must follow the column list above: 1 _id, 2 kid_id, 3 date, 4 component_name,
        // 5 used_time.
        stmt.bindLong(1, value.mId);
        stmt.bindLong(2, value.mKidId);
        stmt.bindLong(3, value.mDate);
        if (value.mComponentName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mComponentName);
        }
        stmt.bindLong(5, value.mUsedTime);
      }
    };
    this.__updateAdapterOfAppUsage = new EntityDeletionOrUpdateAdapter<AppUsage>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten for the row with the same _id, and OR ABORT makes a constraint
        // failure undo this statement and throw.
        return "UPDATE OR ABORT `app_usage` SET `_id` = ?,`kid_id` = ?,`date` = ?,`component_name` = ?,`used_time` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppUsage value) {
        stmt.bindLong(1, value.mId);
        stmt.bindLong(2, value.mKidId);
        stmt.bindLong(3, value.mDate);
        if (value.mComponentName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mComponentName);
        }
        stmt.bindLong(5, value.mUsedTime);
        // Parameter 6 is the WHERE _id, so the row is matched by the object's current id, and an
        // id of 0 matches no row and updates nothing.
        stmt.bindLong(6, value.mId);
      }
    };
    this.__preparedStmtOfDeleteAppUsageBefore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM app_usage WHERE date < ? ";
        return _query;
      }
    };
  }

  @Override
  public void deleteAppUsageBefore(long date) {
    // Throws if called from within a suspending transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    // Borrows the shared statement, and the finally block releases it even when the delete throws,
    // so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAppUsageBefore.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, date);
    __db.beginTransaction();
    try {
      // Removes rows strictly older than date; rows whose date equals it stay.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Ending without setTransactionSuccessful, as after an exception, rolls the delete back.
      __db.endTransaction();
      __preparedStmtOfDeleteAppUsageBefore.release(_stmt);
    }
  }

  @Override
  public AppUsage getAppUsage(int kidId, long date, String componentName) {
    final String _sql = "SELECT * FROM app_usage WHERE kid_id = ? AND date = ? AND component_name = ?";
    // The 3 is the number of bind slots in the SQL, and the pooled query must be released in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, kidId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, date);
    _argIndex = 3;
    // A null name binds NULL, and component_name = NULL is never true in SQL, so the lookup then
    // finds no row and returns null.
    if (componentName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, componentName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, and a missing column
      // throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfComponentName = CursorUtil.getColumnIndexOrThrow(_cursor, "component_name");
      final int _cursorIndexOfUsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "used_time");
      final AppUsage _result;
      // Only the first matching row is read: if several rows share kid, date and name, the rest
      // are ignored, and when no row matches the result is null.
      if (_cursor.moveToFirst()) {
        _result = new AppUsage();
        _result.mId = _cursor.getInt(_cursorIndexOfId);
        _result.mKidId = _cursor.getInt(_cursorIndexOfKidId);
        _result.mDate = _cursor.getLong(_cursorIndexOfDate);
        _result.mComponentName = _cursor.getString(_cursorIndexOfComponentName);
        _result.mUsedTime = _cursor.getLong(_cursorIndexOfUsedTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AppUsage> getAppUsage(int kidId, long before) {
    final String _sql = "SELECT _id, kid_id, date, component_name, SUM(used_time) AS used_time FROM app_usage " + " WHERE kid_id = ? AND date >= ? GROUP BY date ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, kidId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, before);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfComponentName = CursorUtil.getColumnIndexOrThrow(_cursor, "component_name");
      final int _cursorIndexOfUsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "used_time");
      // Sizing the list by the cursor's count avoids regrowing it, and an empty cursor gives an
      // empty list, never null.
      final List<AppUsage> _result = new ArrayList<AppUsage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppUsage _item;
        _item = new AppUsage();
        _item.mId = _cursor.getInt(_cursorIndexOfId);
        _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
        _item.mDate = _cursor.getLong(_cursorIndexOfDate);
        _item.mComponentName = _cursor.getString(_cursorIndexOfComponentName);
        _item.mUsedTime = _cursor.getLong(_cursorIndexOfUsedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AppUsage> getDailyAppUsage(int kidId, long before, String componentName) {
    final String _sql = "SELECT * FROM app_usage WHERE kid_id = ? AND date >= ?  AND component_name = ? ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, kidId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, before);
    _argIndex = 3;
    if (componentName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, componentName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfComponentName = CursorUtil.getColumnIndexOrThrow(_cursor, "component_name");
      final int _cursorIndexOfUsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "used_time");
      final List<AppUsage> _result = new ArrayList<AppUsage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppUsage _item;
        _item = new AppUsage();
        _item.mId = _cursor.getInt(_cursorIndexOfId);
        _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
        _item.mDate = _cursor.getLong(_cursorIndexOfDate);
        _item.mComponentName = _cursor.getString(_cursorIndexOfComponentName);
        _item.mUsedTime = _cursor.getLong(_cursorIndexOfUsedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MostUsedAppUsage> getMostUsedAppUsage(int kidId, long before, int limit) {
    final String _sql = "SELECT component_name, SUM(used_time) AS used_time FROM app_usage " + "WHERE kid_id = ? AND date = ? GROUP BY component_name ORDER BY SUM(used_time) DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, kidId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, before);
    _argIndex = 3;
    // The limit is bound as the integer parameter of LIMIT; for example, 5 returns at most the
    // five components with the largest summed time on that exact date.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the two selected columns exist in this cursor, so only the name and the time are read
      // into MostUsedAppUsage.
      final int _cursorIndexOfComponentName = CursorUtil.getColumnIndexOrThrow(_cursor, "component_name");
      final int _cursorIndexOfUsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "used_time");
      final List<MostUsedAppUsage> _result = new ArrayList<MostUsedAppUsage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MostUsedAppUsage _item;
        _item = new MostUsedAppUsage();
        _item.mComponentName = _cursor.getString(_cursorIndexOfComponentName);
        _item.mUsedTime = _cursor.getLong(_cursorIndexOfUsedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AppUsage> getWeeklyAppUsage(int kidId, long before) {
    final String _sql = "SELECT * FROM app_usage WHERE kid_id = ? AND date >= ? " + "ORDER BY date DESC, used_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, kidId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, before);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfComponentName = CursorUtil.getColumnIndexOrThrow(_cursor, "component_name");
      final int _cursorIndexOfUsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "used_time");
      final List<AppUsage> _result = new ArrayList<AppUsage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppUsage _item;
        _item = new AppUsage();
        _item.mId = _cursor.getInt(_cursorIndexOfId);
        _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
        _item.mDate = _cursor.getLong(_cursorIndexOfDate);
        _item.mComponentName = _cursor.getString(_cursorIndexOfComponentName);
        _item.mUsedTime = _cursor.getLong(_cursorIndexOfUsedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertAppUsage(AppUsage appUsage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row; with REPLACE this is the replaced id or, for an id
      // of 0, the newly assigned one.
      long _result = __insertionAdapterOfAppUsage.insertAndReturnId(appUsage);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAppUsage(AppUsage appUsage) {
    __db.assertNotSuspendingTransaction();
    // Counts the rows changed: a single object gives 1 when its _id exists and 0 when no row has
    // that id.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfAppUsage.handle(appUsage);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      // An exception from handle skips setTransactionSuccessful, so ending the transaction here
      // rolls the update back.
      __db.endTransaction();
    }
  }
}
