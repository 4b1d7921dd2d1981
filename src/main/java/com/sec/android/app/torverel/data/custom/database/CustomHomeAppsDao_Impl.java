/*
 * Implements the custom home apps DAO on a RoomDatabase. The constructor builds the insertion
 * adapter and the shared delete statement once, and every later call reuses them. Each write runs
 * in a transaction that commits only after the statement succeeds, and the read copies cursor rows
 * field by field into new entities.
 */
package com.sec.android.app.torverel.data.custom.database;

import android.database.Cursor;

import app.database.DeleteCustomHomeAppsStatement;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class CustomHomeAppsDao_Impl implements CustomHomeAppsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CustomHomeApps> __insertionAdapterOfCustomHomeApps;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllData;

  public CustomHomeAppsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomHomeApps = new EntityInsertionAdapter<CustomHomeApps>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an mId of 0 into NULL, so SQLite generates the id; any other id, say
        // 7, is written as given and, under OR REPLACE, overwrites the row already holding id 7.
        return "INSERT OR REPLACE INTO `custom_home_apps` (`_id`,`action`,`dest`,`package_name`,`component_name`,`order`,`type`,`title`,`icon`,`removable`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomHomeApps value) {
        stmt.bindLong(1, value.mId);
        if (value.mAction == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mAction);
        }
        if (value.mDest == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mDest);
        }
        if (value.mPackageName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mPackageName);
        }
        if (value.mComponentName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mComponentName);
        }
        stmt.bindLong(6, value.mOrder);
        if (value.mType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mType);
        }
        if (value.mTitle == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mTitle);
        }
        if (value.mIcon == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.mIcon);
        }
        if (value.mRemovable == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.mRemovable);
        }
      }
    };
    // deleteAllData acquires this statement before each delete and releases it afterwards.
    this.__preparedStmtOfDeleteAllData = new DeleteCustomHomeAppsStatement(__db);
  }

  @Override
  public List<Long> insertAppList(List<CustomHomeApps> apps) {
    // Room's guard against running this blocking call from a suspending-transaction context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any row fails, the transaction ends without being marked successful, so the whole list
      // rolls back; the returned ids follow the input list in order.
      List<Long> _result = __insertionAdapterOfCustomHomeApps.insertAndReturnIdsList(apps);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAllData() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the one shared compiled statement, and the finally block returns it with
    // release even if the delete throws.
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
  public List<CustomHomeApps> getAppList() {
    final String _sql = "SELECT * FROM custom_home_apps";
    // The 0 is the number of bind arguments; release in the finally block returns the query object
    // to Room's pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, and a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfDest = CursorUtil.getColumnIndexOrThrow(_cursor, "dest");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfComponentName = CursorUtil.getColumnIndexOrThrow(_cursor, "component_name");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfRemovable = CursorUtil.getColumnIndexOrThrow(_cursor, "removable");
      // The list is sized to the row count; with no ORDER BY in the SQL, rows arrive in whatever
      // order SQLite returns them, not sorted by mOrder.
      final List<CustomHomeApps> _result = new ArrayList<CustomHomeApps>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CustomHomeApps _item;
        _item = new CustomHomeApps();
        // A NULL in a string column comes back as null, and in _id or order as 0.
        _item.mId = _cursor.getLong(_cursorIndexOfId);
        _item.mAction = _cursor.getString(_cursorIndexOfAction);
        _item.mDest = _cursor.getString(_cursorIndexOfDest);
        _item.mPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.mComponentName = _cursor.getString(_cursorIndexOfComponentName);
        _item.mOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.mType = _cursor.getString(_cursorIndexOfType);
        _item.mTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.mIcon = _cursor.getString(_cursorIndexOfIcon);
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
  public RoomDatabase getDatabase() {
    return __db;
  }

  @Override
  public SharedSQLiteStatement getDeleteStatement() {
    return __preparedStmtOfDeleteAllData;
  }
}
