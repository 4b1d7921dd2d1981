/*
 * Implements ContactUsageDao on a RoomDatabase with three helpers: a shared prepared delete, an
 * INSERT OR REPLACE adapter, and an update adapter that matches rows by _id. In the insert,
 * nullif(?, 0) makes an id of 0 allocate a new row. Each write runs in its own transaction on
 * __db. The ranking query binds its three arguments into a pooled RoomSQLiteQuery and maps each
 * result row to a MostUsedContactUsage holding the contact id and the summed call time.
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

public final class ContactUsageDao_Impl implements ContactUsageDao {
    private final RoomDatabase __db;
    private final SharedSQLiteStatement __preparedStmtOfDeleteContactUsageBefore;
    private final EntityInsertionAdapter<ContactUsage> __insertionAdapterOfContactUsage;
    private final EntityDeletionOrUpdateAdapter<ContactUsage> __updateAdapterOfContactUsage;

    public ContactUsageDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        __preparedStmtOfDeleteContactUsageBefore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The comparison is strictly less than, so a row dated exactly at date survives
                // the purge.
                return "DELETE FROM contact_usage WHERE date < ? ";
            }
        };
        __insertionAdapterOfContactUsage = new EntityInsertionAdapter<ContactUsage>(__db) {
            @Override
            public String createQuery() {
                // A ContactUsage with mId 0 gets a new _id. Any other id replaces the existing row
                // with that id.
                return "INSERT OR REPLACE INTO `contact_usage` (`_id`,`kid_id`,`contact_id`,`call_time`,`date`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContactUsage value) {
                stmt.bindLong(1, value.mId);
                stmt.bindLong(2, value.mKidId);
                stmt.bindLong(3, value.mContactId);
                stmt.bindLong(4, value.mCallTime);
                stmt.bindLong(5, value.mDate);
            }
        };
        __updateAdapterOfContactUsage = new EntityDeletionOrUpdateAdapter<ContactUsage>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `contact_usage` SET `_id` = ?,`kid_id` = ?,`contact_id` = ?,`call_time` = ?,`date` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContactUsage value) {
                stmt.bindLong(1, value.mId);
                stmt.bindLong(2, value.mKidId);
                stmt.bindLong(3, value.mContactId);
                stmt.bindLong(4, value.mCallTime);
                stmt.bindLong(5, value.mDate);
                // Placeholder 6 is the WHERE key and takes the same mId as placeholder 1.
                stmt.bindLong(6, value.mId);
            }
        };
    }

    @Override
    public void deleteContactUsageBefore(long date) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteContactUsageBefore.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, date);
        __db.beginTransaction();
        try {
            // The count of deleted rows is discarded, because the method returns void.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteContactUsageBefore.release(_stmt);
        }
    }

    @Override
    public List<MostUsedContactUsage> getMostUsedContactUsage(int kidId, long before, int limit) {
        // SUM(call_time) is given the alias call_time so that the column lookup below finds it
        // under that name. ORDER BY repeats the SUM expression rather than using the alias.
        final String _sql = "SELECT contact_id, SUM(call_time) AS call_time FROM contact_usage WHERE kid_id = ? AND date >= ? GROUP BY contact_id ORDER BY SUM(call_time) DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, kidId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, before);
        _argIndex = 3;
        // limit is bound as a number. SQLite treats a negative LIMIT as no limit, so -1 returns
        // every contact.
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
            final int _cursorIndexOfCallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "call_time");
            final List<MostUsedContactUsage> _result = new ArrayList<MostUsedContactUsage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final MostUsedContactUsage _item;
                _item = new MostUsedContactUsage();
                _item.mContactId = _cursor.getLong(_cursorIndexOfContactId);
                _item.mCallTime = _cursor.getLong(_cursorIndexOfCallTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insertContactUsage(ContactUsage contact) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id that SQLite assigned or replaced. The transaction commits only if
            // the insert did not throw.
            long _result = __insertionAdapterOfContactUsage.insertAndReturnId(contact);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateContactUsage(ContactUsage contact) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            // Adds the count of changed rows: 1 if a row with this _id exists, 0 otherwise.
            _total += __updateAdapterOfContactUsage.handle(contact);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }
}
