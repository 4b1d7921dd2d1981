/*
 * Implements CustomAppsDao over a RoomDatabase with hand-bound SQLite statements. Writes go
 * through an insertion adapter, an update adapter, three reusable shared delete statements, or a
 * statement compiled per call for the list delete. Each write runs in its own transaction that is
 * marked successful only after the statement completes, so a thrown exception rolls it back. Reads
 * bind arguments into a pooled RoomSQLiteQuery, copy the cursor into new CustomApps objects, and
 * close the cursor and release the query in finally. Every method asserts that it is not running
 * inside a suspending transaction.
 */
package com.sec.android.app.torverel.data.custom.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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

@SuppressWarnings("unchecked")
public final class CustomAppsDao_Impl implements CustomAppsDao {
  /**
   * Database that every statement is compiled against and whose transactions wrap each write.
   */
  private final RoomDatabase __db;
  /**
   * Builds the INSERT OR REPLACE statement and binds one CustomApps per row; all insert calls
   * share it.
   */
  private final EntityInsertionAdapter<CustomApps> __insertionAdapterOfCustomApps;
  private final EntityDeletionOrUpdateAdapter<CustomApps> __updateAdapterOfCustomApps;
  /**
   * Each shared statement holds one compiled SQL statement that is acquired before use and
   * released afterwards, so repeated calls avoid recompiling.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllApps;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAppsByKidId;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAppsByPackage;

  public CustomAppsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomApps = new EntityInsertionAdapter<CustomApps>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind indexes 1 to 8 in bind below; adding or moving a column
        // means changing both together.
        return "INSERT OR REPLACE INTO `apps` (`_id`,`kid_id`,`package_name`,`component_name`,`cell`,`app_title`,`icon_name`,`removable`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomApps value) {
        // Numeric fields are bound directly, and each string field binds NULL when it is null
        // because bindString does not accept null.
        stmt.bindLong(1, value.mID);
        stmt.bindLong(2, value.mKidId);
        if (value.mPackageName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mPackageName);
        }
        if (value.mComponentName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mComponentName);
        }
        stmt.bindLong(5, value.mCell);
        if (value.mAppTitle == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mAppTitle);
        }
        if (value.mIconName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mIconName);
        }
        if (value.mRemovable == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mRemovable);
        }
      }
    };
    this.__updateAdapterOfCustomApps = new EntityDeletionOrUpdateAdapter<CustomApps>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop this statement with an error, which leaves
        // the surrounding transaction unmarked so it rolls back.
        return "UPDATE OR ABORT `apps` SET `_id` = ?,`kid_id` = ?,`package_name` = ?,`component_name` = ?,`cell` = ?,`app_title` = ?,`icon_name` = ?,`removable` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomApps value) {
        stmt.bindLong(1, value.mID);
        stmt.bindLong(2, value.mKidId);
        if (value.mPackageName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mPackageName);
        }
        if (value.mComponentName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mComponentName);
        }
        stmt.bindLong(5, value.mCell);
        if (value.mAppTitle == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mAppTitle);
        }
        if (value.mIconName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mIconName);
        }
        if (value.mRemovable == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mRemovable);
        }
        // Parameter 9 is the WHERE key, taken from the same mID that parameter 1 writes, so an
        // update never moves a row to a new key.
        stmt.bindLong(9, value.mID);
      }
    };
    this.__preparedStmtOfDeleteAllApps = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no arguments, so the shared statement is reused exactly as compiled.
        final String _query = "DELETE FROM apps";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAppsByKidId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is bound on each call in deleteAppsByKidId before the statement
        // runs.
        final String _query = "DELETE FROM apps WHERE kid_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAppsByPackage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The package placeholder is bound on each call in deleteAppsByPackage.
        final String _query = "DELETE FROM apps WHERE package_name = ?";
        return _query;
      }
    };
  }

  @Override
  public int deleteAllApps() {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The shared compiled statement is handed out here and released only after the transaction
    // ends, in finally, so a failing delete still returns it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllApps.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows were removed, for example 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      // Without this mark, endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllApps.release(_stmt);
    }
  }

  @Override
  public int deleteAppsByKidId(int kidId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAppsByKidId.acquire();
    int _argIndex = 1;
    // kidId is bound on every call, overwriting the previous binding left on the shared statement.
    _stmt.bindLong(_argIndex, kidId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAppsByKidId.release(_stmt);
    }
  }

  @Override
  public int deleteAppsByPackage(String packageName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAppsByPackage.acquire();
    int _argIndex = 1;
    // A null package binds NULL, and package_name = NULL matches no row in SQL, so the delete
    // returns 0.
    if (packageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageName);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAppsByPackage.release(_stmt);
    }
  }

  @Override
  public int deleteAppsByPackageList(int kidId, List<String> packageNameList) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built per call because the number of IN placeholders follows the list size. For
    // kidId 3 and ["a","b"] it becomes "DELETE FROM apps WHERE kid_id = ? AND package_name IN
    // (?,?)", with 3 bound at index 1, "a" at 2 and "b" at 3.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM apps WHERE kid_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND package_name IN (");
    // A null list throws NullPointerException here, before any SQL is compiled.
    final int _inputSize = packageNameList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call rather than taken from a shared statement, because its text
    // varies.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, kidId);
    // Package names start at index 2 because index 1 holds kidId; each item then takes the next
    // index.
    _argIndex = 2;
    for (String _item : packageNameList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CustomApps> getAppByKidIdAndPackage(int kidId, String packageName) {
    final String _sql = "SELECT * FROM apps WHERE kid_id = ? AND package_name = ? LIMIT 1";
    // The second argument is the number of placeholders; the query object comes from a pool and
    // goes back to it through release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, kidId);
    _argIndex = 2;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on __db with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws if a
      // column is missing from the result.
      final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfComponentName = CursorUtil.getColumnIndexOrThrow(_cursor, "component_name");
      final int _cursorIndexOfCell = CursorUtil.getColumnIndexOrThrow(_cursor, "cell");
      final int _cursorIndexOfAppTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "app_title");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_name");
      final int _cursorIndexOfRemovable = CursorUtil.getColumnIndexOrThrow(_cursor, "removable");
      // Sized from the row count, which LIMIT 1 keeps at 0 or 1 here.
      final List<CustomApps> _result = new ArrayList<CustomApps>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CustomApps _item;
        _item = new CustomApps();
        // Each field is copied from its column into a fresh CustomApps; a NULL string column
        // yields a null field.
        _item.mID = _cursor.getLong(_cursorIndexOfID);
        _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
        _item.mPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.mComponentName = _cursor.getString(_cursorIndexOfComponentName);
        _item.mCell = _cursor.getInt(_cursorIndexOfCell);
        _item.mAppTitle = _cursor.getString(_cursorIndexOfAppTitle);
        _item.mIconName = _cursor.getString(_cursorIndexOfIconName);
        _item.mRemovable = _cursor.getString(_cursorIndexOfRemovable);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CustomApps> getAppList() {
    // Rows come back by descending _id.
    final String _sql = "SELECT * FROM apps ORDER BY _id DESC";
    // Zero arguments, so nothing is bound before running.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfComponentName = CursorUtil.getColumnIndexOrThrow(_cursor, "component_name");
      final int _cursorIndexOfCell = CursorUtil.getColumnIndexOrThrow(_cursor, "cell");
      final int _cursorIndexOfAppTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "app_title");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_name");
      final int _cursorIndexOfRemovable = CursorUtil.getColumnIndexOrThrow(_cursor, "removable");
      final List<CustomApps> _result = new ArrayList<CustomApps>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CustomApps _item;
        _item = new CustomApps();
        _item.mID = _cursor.getLong(_cursorIndexOfID);
        _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
        _item.mPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.mComponentName = _cursor.getString(_cursorIndexOfComponentName);
        _item.mCell = _cursor.getInt(_cursorIndexOfCell);
        _item.mAppTitle = _cursor.getString(_cursorIndexOfAppTitle);
        _item.mIconName = _cursor.getString(_cursorIndexOfIconName);
        _item.mRemovable = _cursor.getString(_cursorIndexOfRemovable);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CustomApps> getAppListByKidId(int kidId) {
    // Only the kid filter is bound; the ordering matches getAppList.
    final String _sql = "SELECT * FROM apps WHERE kid_id = ? ORDER BY _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, kidId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfComponentName = CursorUtil.getColumnIndexOrThrow(_cursor, "component_name");
      final int _cursorIndexOfCell = CursorUtil.getColumnIndexOrThrow(_cursor, "cell");
      final int _cursorIndexOfAppTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "app_title");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_name");
      final int _cursorIndexOfRemovable = CursorUtil.getColumnIndexOrThrow(_cursor, "removable");
      final List<CustomApps> _result = new ArrayList<CustomApps>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CustomApps _item;
        _item = new CustomApps();
        _item.mID = _cursor.getLong(_cursorIndexOfID);
        _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
        _item.mPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.mComponentName = _cursor.getString(_cursorIndexOfComponentName);
        _item.mCell = _cursor.getInt(_cursorIndexOfCell);
        _item.mAppTitle = _cursor.getString(_cursorIndexOfAppTitle);
        _item.mIconName = _cursor.getString(_cursorIndexOfIconName);
        _item.mRemovable = _cursor.getString(_cursorIndexOfRemovable);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CustomApps> getAppListByPackage(String packageName) {
    // There is no ORDER BY, so row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM apps WHERE package_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in deleteAppsByPackage, a null package binds NULL, so the result is an empty list.
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfComponentName = CursorUtil.getColumnIndexOrThrow(_cursor, "component_name");
      final int _cursorIndexOfCell = CursorUtil.getColumnIndexOrThrow(_cursor, "cell");
      final int _cursorIndexOfAppTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "app_title");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_name");
      final int _cursorIndexOfRemovable = CursorUtil.getColumnIndexOrThrow(_cursor, "removable");
      final List<CustomApps> _result = new ArrayList<CustomApps>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CustomApps _item;
        _item = new CustomApps();
        _item.mID = _cursor.getLong(_cursorIndexOfID);
        _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
        _item.mPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.mComponentName = _cursor.getString(_cursorIndexOfComponentName);
        _item.mCell = _cursor.getInt(_cursorIndexOfCell);
        _item.mAppTitle = _cursor.getString(_cursorIndexOfAppTitle);
        _item.mIconName = _cursor.getString(_cursorIndexOfIconName);
        _item.mRemovable = _cursor.getString(_cursorIndexOfRemovable);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> insertAppList(List<CustomApps> apps) {
    __db.assertNotSuspendingTransaction();
    // All rows go in one transaction, so an exception on any row rolls back the whole batch.
    __db.beginTransaction();
    try {
      // Returns one row id per entity, in list order; a row that replaces an existing one still
      // yields an id.
      List<Long> _result = __insertionAdapterOfCustomApps.insertAndReturnIdsList(apps);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateApp(CustomApps app) {
    __db.assertNotSuspendingTransaction();
    // handle returns the rows changed by the single UPDATE, which is 0 when no row has the
    // entity's _id.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfCustomApps.handle(app);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAppList(List<CustomApps> apps) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the update for each entity and sums the changed rows; for example, two
      // entities of which only one is stored give 1.
      _total +=__updateAdapterOfCustomApps.handleMultiple(apps);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }
}
