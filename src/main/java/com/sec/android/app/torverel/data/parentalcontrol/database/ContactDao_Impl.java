/*
 * Reads and writes rows of the contacts table on a RoomDatabase, where each row belongs to one kid
 * through kid_id. Writes take one of three routes: a shared prepared delete by kid, an insertion
 * adapter that upserts whole Contact objects, or an update adapter that rewrites a row matched by
 * _id. The list-based deletes and selects build their IN (...) SQL on each call, with one
 * placeholder per id. Every write runs in its own transaction on __db. Every typed read copies
 * cursor columns onto new Contact objects field by field.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ContactDao_Impl implements ContactDao {
    private final RoomDatabase __db;
    /**
     * Compiled once and shared between calls. acquire() hands out the statement, and release()
     * must follow so the next call can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteContacts;
    /**
     * Upserts a Contact. INSERT OR REPLACE deletes and rewrites a row whose _id already exists
     * instead of raising a conflict.
     */
    private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;
    /**
     * Rewrites all seven columns of the row whose _id equals the entity's id. It cannot move a
     * contact to another row, because _id is bound both as the new value and as the match key.
     */
    private final EntityDeletionOrUpdateAdapter<Contact> __updateAdapterOfContact;

    public ContactDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        __preparedStmtOfDeleteContacts = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM contacts WHERE kid_id = ?";
            }
        };
        __insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh _id. A
                // Contact with mId 0 is added as a new row, while one with mId 12 replaces row 12
                // if that row exists.
                return "INSERT OR REPLACE INTO `contacts` (`_id`,`kid_id`,`contact_id`,`name`,`number_id`,`photo_id`,`clipart_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Contact value) {
                // The placeholder order must match the column list in createQuery: 1 _id, 2
                // kid_id, 3 contact_id, 4 name, 5 number_id, 6 photo_id, 7 clipart_id.
                stmt.bindLong(1, value.mId);
                stmt.bindLong(2, value.mKidId);
                stmt.bindLong(3, value.mContactId);
                // name, number_id and photo_id may be null on the Contact and are then stored as
                // SQL NULL. The other fields are always bound as numbers.
                if (value.mName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.mName);
                }
                if (value.mNumberId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.mNumberId);
                }
                if (value.mPhotoId == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.mPhotoId);
                }
                stmt.bindLong(7, value.mClipArtId);
            }
        };
        __updateAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT undoes just this statement on a constraint violation. The error
                // then reaches the caller, whose transaction ends without being marked successful
                // and so rolls back.
                return "UPDATE OR ABORT `contacts` SET `_id` = ?,`kid_id` = ?,`contact_id` = ?,`name` = ?,`number_id` = ?,`photo_id` = ?,`clipart_id` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Contact value) {
                stmt.bindLong(1, value.mId);
                stmt.bindLong(2, value.mKidId);
                stmt.bindLong(3, value.mContactId);
                if (value.mName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.mName);
                }
                if (value.mNumberId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.mNumberId);
                }
                if (value.mPhotoId == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.mPhotoId);
                }
                stmt.bindLong(7, value.mClipArtId);
                // The eighth placeholder is the WHERE key. It takes the same mId as column 1, so
                // the row keeps its id.
                stmt.bindLong(8, value.mId);
            }
        };
    }

    @Override
    public int deleteContacts(int kidId) {
        // Rejects the call if it is made while a suspending transaction is open on the database.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteContacts.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, kidId);
        // The shared statement is bound before the transaction begins. If executeUpdateDelete
        // throws, setTransactionSuccessful is skipped and endTransaction rolls the delete back.
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            // The number of deleted rows, which is 0 when the kid has no contacts.
            return _result;
        } finally {
            __db.endTransaction();
            // Released after the transaction ends, even when the delete fails, so the shared
            // statement is always handed back.
            __preparedStmtOfDeleteContacts.release(_stmt);
        }
    }

    /**
     * Builds DELETE ... IN (?,?) with one placeholder per id. For example, ids [4, 9] bind 4 at
     * index 1 and 9 at index 2. The statement is compiled on each call because its text depends on
     * the list size.
     */
    @Override
    public int deleteContacts(List<Long> ids) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM contacts WHERE _id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : ids) {
            // A null id is bound as SQL NULL, which never equals any _id, so it removes nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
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
    public Cursor getContacts(SimpleSQLiteQuery query) {
        // Runs the caller-built query unchanged and returns the open Cursor, which the caller must
        // close.
        return __db.query(query);
    }

    @Override
    public int count(int kidId) {
        final String _sql = "SELECT COUNT(*) FROM contacts WHERE kid_id = ?";
        // A pooled query object with one argument slot. release() in the finally block returns it
        // to the pool after the cursor has been closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, kidId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields one row even when no contacts match, so the 0 fallback only covers
            // an empty cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads every contact of one kid into a new list. There is no ORDER BY, so the rows come in
     * whatever order SQLite returns them.
     */
    @Override
    public List<Contact> getContacts(int kidId) {
        final String _sql = "SELECT * FROM contacts WHERE kid_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, kidId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once, before the loop. getColumnIndexOrThrow fails if
            // the result lacks any of the mapped columns.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNumberId = CursorUtil.getColumnIndexOrThrow(_cursor, "number_id");
            final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_id");
            final int _cursorIndexOfClipArtId = CursorUtil.getColumnIndexOrThrow(_cursor, "clipart_id");
            // getCount() sizes the list to the number of rows.
            final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Contact _item;
                _item = new Contact();
                _item.mId = _cursor.getInt(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mContactId = _cursor.getInt(_cursorIndexOfContactId);
                _item.mName = _cursor.getString(_cursorIndexOfName);
                // number_id and photo_id keep a NULL cell as null, not as the 0 that getInt would
                // return for it.
                if (_cursor.isNull(_cursorIndexOfNumberId)) {
                    _item.mNumberId = null;
                } else {
                    _item.mNumberId = _cursor.getInt(_cursorIndexOfNumberId);
                }
                if (_cursor.isNull(_cursorIndexOfPhotoId)) {
                    _item.mPhotoId = null;
                } else {
                    _item.mPhotoId = _cursor.getInt(_cursorIndexOfPhotoId);
                }
                _item.mClipArtId = _cursor.getInt(_cursorIndexOfClipArtId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Uses the same mapping as getContacts(int), but selects rows by _id. The SQL is built on each
     * call with one placeholder per id. An empty list gives IN (), which SQLite accepts and which
     * matches no row.
     */
    @Override
    public List<Contact> getContacts(List<Long> ids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM contacts WHERE _id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the placeholder count. The query has no other parameters, so
        // the leading 0 adds nothing.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Long _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNumberId = CursorUtil.getColumnIndexOrThrow(_cursor, "number_id");
            final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_id");
            final int _cursorIndexOfClipArtId = CursorUtil.getColumnIndexOrThrow(_cursor, "clipart_id");
            final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Contact _item_1;
                _item_1 = new Contact();
                _item_1.mId = _cursor.getInt(_cursorIndexOfId);
                _item_1.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item_1.mContactId = _cursor.getInt(_cursorIndexOfContactId);
                _item_1.mName = _cursor.getString(_cursorIndexOfName);
                if (_cursor.isNull(_cursorIndexOfNumberId)) {
                    _item_1.mNumberId = null;
                } else {
                    _item_1.mNumberId = _cursor.getInt(_cursorIndexOfNumberId);
                }
                if (_cursor.isNull(_cursorIndexOfPhotoId)) {
                    _item_1.mPhotoId = null;
                } else {
                    _item_1.mPhotoId = _cursor.getInt(_cursorIndexOfPhotoId);
                }
                _item_1.mClipArtId = _cursor.getInt(_cursorIndexOfClipArtId);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int updateContact(Contact contact) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            // handle returns the number of rows the update changed: 1 when a row with this _id
            // exists, 0 when none does.
            _total += __updateAdapterOfContact.handle(contact);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateContacts(List<Contact> contacts) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            // handleMultiple updates each contact in turn and sums the changed rows. All of this
            // happens in one transaction, so a failure on any contact rolls back the whole batch.
            _total += __updateAdapterOfContact.handleMultiple(contacts);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insertAllContact(List<Contact> contacts) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns one row id per contact, in input order. The whole list shares one
            // transaction, so an exception on any item discards every insert.
            List<Long> _result = __insertionAdapterOfContact.insertAndReturnIdsList(contacts);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Reads the whole table for all kids, using the same field mapping as getContacts(int).
     */
    @Override
    public List<Contact> getAllContact() {
        final String _sql = "SELECT * FROM contacts";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNumberId = CursorUtil.getColumnIndexOrThrow(_cursor, "number_id");
            final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_id");
            final int _cursorIndexOfClipArtId = CursorUtil.getColumnIndexOrThrow(_cursor, "clipart_id");
            final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Contact _item;
                _item = new Contact();
                _item.mId = _cursor.getInt(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mContactId = _cursor.getInt(_cursorIndexOfContactId);
                _item.mName = _cursor.getString(_cursorIndexOfName);
                if (_cursor.isNull(_cursorIndexOfNumberId)) {
                    _item.mNumberId = null;
                } else {
                    _item.mNumberId = _cursor.getInt(_cursorIndexOfNumberId);
                }
                if (_cursor.isNull(_cursorIndexOfPhotoId)) {
                    _item.mPhotoId = null;
                } else {
                    _item.mPhotoId = _cursor.getInt(_cursorIndexOfPhotoId);
                }
                _item.mClipArtId = _cursor.getInt(_cursorIndexOfClipArtId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int deleteContact(Long id) {
        __db.assertNotSuspendingTransaction();
        // Compiled on each call. A null id is bound as NULL, and _id = NULL matches no row, so
        // nothing is deleted and 0 is returned.
        final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM contacts WHERE _id = ?");
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, id);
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

    /**
     * Deletes the kid's contacts whose _id is not in the keep list. kid_id takes placeholder 1, so
     * the id placeholders start at 2. For example, kidId 3 with ids [5, 8] deletes every row of
     * kid 3 except rows 5 and 8. An empty list gives NOT IN (), which is true for every row and so
     * deletes all of the kid's contacts.
     */
    @Override
    public int deleteContactsExceptIds(int kidId, List<Long> ids) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM contacts WHERE kid_id = ? AND _id NOT IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        _stmt.bindLong(1, kidId);
        int _argIndex = 2;
        for (Long _item : ids) {
            // If the keep list holds a null, NOT IN evaluates to NULL for every row not listed, so
            // no row is deleted.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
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
}
