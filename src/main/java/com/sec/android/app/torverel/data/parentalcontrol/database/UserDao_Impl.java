/*
 * Reads and writes rows of the users table through Room for the UserDao interface. Each read takes
 * a pooled RoomSQLiteQuery, runs it through DBUtil.query and closes the cursor and releases the
 * query in a finally block. The one exception is the raw-query read, whose cursor goes to the
 * caller. Inserts, updates and deletes run between beginTransaction and endTransaction on the
 * shared RoomDatabase, so a thrown error leaves the change uncommitted. Inserts and updates bind
 * User fields through two adapters built once in the constructor. Reading one user by id fills the
 * limit fields from that kid's screen_time row, while listing all users takes every field from
 * users alone.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method checks first that it is not inside a suspending transaction, then runs synchronously
 * on the calling thread.
 */
public final class UserDao_Impl implements UserDao {
    /**
     * Runs every query and statement here and owns the transactions that the write methods open
     * and close.
     */
    private final RoomDatabase __db;
    /**
     * Supplies the INSERT OR REPLACE statement and its field binding used by insertUser.
     */
    private final EntityInsertionAdapter<User> __insertionAdapterOfUser;
    /**
     * Supplies the UPDATE statement and its binding used by updateUser; its bind sets one
     * parameter more than the insert adapter's, for the WHERE key.
     */
    private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

    /**
     * Both adapters are created once per DAO instance and reused for every insert and update, so
     * their SQL and bind order are fixed for its lifetime.
     */
    public UserDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new User with mId 0 does not write
                // key 0. OR REPLACE makes a row whose _id already exists be replaced rather than
                // fail.
                return "INSERT OR REPLACE INTO `users` (`_id`,`name`,`photo`,`color`,`birth_date`,`show_content_page`,`storage_location`,`creation_time`,`theme`,`use_screen_time`,`use_bed_time`,`screen_time_type`,`everyday_limit`,`monday_limit`,`tuesday_limit`,`wednesday_limit`,`thursday_limit`,`friday_limit`,`saturday_limit`,`sunday_limit`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, User user) {
                // Parameter numbers follow the column list in createQuery; a column added there
                // must be bound here at the same position, or values land in the wrong columns.
                supportSQLiteStatement.bindLong(1, user.mId);
                // String fields that are null are bound with bindNull, so the column stores SQL
                // NULL instead of a text value.
                if (user.mName == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, user.mName);
                }
                if (user.mPhoto == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, user.mPhoto);
                }
                if (user.mColor == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, user.mColor);
                }
                if (user.mBirthDate == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, user.mBirthDate);
                }
                // Int fields are widened to long for binding and are always written, with no null
                // case.
                supportSQLiteStatement.bindLong(6, user.mShowContentPage);
                supportSQLiteStatement.bindLong(7, user.mStorageLocation);
                if (user.mCreationTime == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, user.mCreationTime);
                }
                if (user.mTheme == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, user.mTheme);
                }
                supportSQLiteStatement.bindLong(10, user.mUseScreenTime);
                supportSQLiteStatement.bindLong(11, user.mUseBedTime);
                supportSQLiteStatement.bindLong(12, user.mScreenTimeType);
                supportSQLiteStatement.bindLong(13, user.mEverydayLimit);
                supportSQLiteStatement.bindLong(14, user.mMondayLimit);
                supportSQLiteStatement.bindLong(15, user.mTuesdayLimit);
                supportSQLiteStatement.bindLong(16, user.mWednesdayLimit);
                supportSQLiteStatement.bindLong(17, user.mThursdayLimit);
                supportSQLiteStatement.bindLong(18, user.mFridayLimit);
                supportSQLiteStatement.bindLong(19, user.mSaturdayLimit);
                supportSQLiteStatement.bindLong(20, user.mSundayLimit);
            }
        };
        this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement, which then throws, so
                // updateUser never commits a partial row.
                return "UPDATE OR ABORT `users` SET `_id` = ?,`name` = ?,`photo` = ?,`color` = ?,`birth_date` = ?,`show_content_page` = ?,`storage_location` = ?,`creation_time` = ?,`theme` = ?,`use_screen_time` = ?,`use_bed_time` = ?,`screen_time_type` = ?,`everyday_limit` = ?,`monday_limit` = ?,`tuesday_limit` = ?,`wednesday_limit` = ?,`thursday_limit` = ?,`friday_limit` = ?,`saturday_limit` = ?,`sunday_limit` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, User user) {
                // Parameters 1 to 20 repeat the insert adapter's order; _id is set to the same mId
                // it is matched on, so the key does not change.
                supportSQLiteStatement.bindLong(1, user.mId);
                if (user.mName == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, user.mName);
                }
                if (user.mPhoto == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, user.mPhoto);
                }
                if (user.mColor == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, user.mColor);
                }
                if (user.mBirthDate == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, user.mBirthDate);
                }
                supportSQLiteStatement.bindLong(6, user.mShowContentPage);
                supportSQLiteStatement.bindLong(7, user.mStorageLocation);
                if (user.mCreationTime == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, user.mCreationTime);
                }
                if (user.mTheme == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, user.mTheme);
                }
                supportSQLiteStatement.bindLong(10, user.mUseScreenTime);
                supportSQLiteStatement.bindLong(11, user.mUseBedTime);
                supportSQLiteStatement.bindLong(12, user.mScreenTimeType);
                supportSQLiteStatement.bindLong(13, user.mEverydayLimit);
                supportSQLiteStatement.bindLong(14, user.mMondayLimit);
                supportSQLiteStatement.bindLong(15, user.mTuesdayLimit);
                supportSQLiteStatement.bindLong(16, user.mWednesdayLimit);
                supportSQLiteStatement.bindLong(17, user.mThursdayLimit);
                supportSQLiteStatement.bindLong(18, user.mFridayLimit);
                supportSQLiteStatement.bindLong(19, user.mSaturdayLimit);
                supportSQLiteStatement.bindLong(20, user.mSundayLimit);
                // Parameter 21 fills WHERE `_id` = ?, so the row updated is the one whose key
                // equals the User's mId; with no such row nothing changes.
                supportSQLiteStatement.bindLong(21, user.mId);
            }
        };
    }

    @Override
    public int count() {
        // Stays 0 if the cursor has no first row.
        int i = 0;
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM users", 0);
        // Room check that this blocking call is not made from inside a suspending (coroutine)
        // transaction.
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, roomSQLiteQuery, false, null);
        try {
            if (cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
            return i;
        } finally {
            cursor.close();
            // Releasing returns the query to Room's pool, so it must not be touched after this.
            roomSQLiteQuery.release();
        }
    }

    @Override
    public int deleteUser(List<Integer> list) {
        this.__db.assertNotSuspendingTransaction();
        // Builds one placeholder per id, e.g. ids [3, 7] give "DELETE FROM users WHERE _id IN
        // (?,?)" with 3 bound at 1 and 7 at 2.
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM users WHERE _id IN (");
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(")");
        SupportSQLiteStatement statement = this.__db.compileStatement(builder.toString());
        int i = 1;
        for (Integer id : list) {
            // A null id binds NULL, which never equals any _id under IN, so it deletes nothing.
            if (id == null) {
                statement.bindNull(i);
            } else {
                statement.bindLong(i, id.intValue());
            }
            i++;
        }
        // The statement is compiled and bound before the transaction opens; only its execution is
        // inside it.
        this.__db.beginTransaction();
        try {
            // Returns how many rows were deleted, so ids with no matching row simply do not add to
            // the count.
            int executeUpdateDelete = statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<User> getAllUser() {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM users", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, roomSQLiteQuery, false, null);
        try {
            // Indexes are looked up by column name once, before the loop, so column order in the
            // table does not matter; a missing column throws here.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "photo");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "birth_date");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "show_content_page");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "storage_location");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "creation_time");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "theme");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "use_screen_time");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "use_bed_time");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "screen_time_type");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "everyday_limit");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "monday_limit");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "tuesday_limit");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "wednesday_limit");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "thursday_limit");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "friday_limit");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "saturday_limit");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "sunday_limit");
            // getCount only sizes the list; an empty table yields an empty list, never null.
            List<User> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                User user = new User();
                // Every one of the twenty columns, bed time included, is read straight from the
                // users row.
                user.mId = cursor.getInt(columnIndexOrThrow);
                user.mName = cursor.getString(columnIndexOrThrow2);
                user.mPhoto = cursor.getString(columnIndexOrThrow3);
                user.mColor = cursor.getString(columnIndexOrThrow4);
                user.mBirthDate = cursor.getString(columnIndexOrThrow5);
                user.mShowContentPage = cursor.getInt(columnIndexOrThrow6);
                user.mStorageLocation = cursor.getInt(columnIndexOrThrow7);
                user.mCreationTime = cursor.getString(columnIndexOrThrow8);
                user.mTheme = cursor.getString(columnIndexOrThrow9);
                user.mUseScreenTime = cursor.getInt(columnIndexOrThrow10);
                user.mUseBedTime = cursor.getInt(columnIndexOrThrow11);
                user.mScreenTimeType = cursor.getInt(columnIndexOrThrow12);
                user.mEverydayLimit = cursor.getInt(columnIndexOrThrow13);
                user.mMondayLimit = cursor.getInt(columnIndexOrThrow14);
                user.mTuesdayLimit = cursor.getInt(columnIndexOrThrow15);
                user.mWednesdayLimit = cursor.getInt(columnIndexOrThrow16);
                user.mThursdayLimit = cursor.getInt(columnIndexOrThrow17);
                user.mFridayLimit = cursor.getInt(columnIndexOrThrow18);
                user.mSaturdayLimit = cursor.getInt(columnIndexOrThrow19);
                user.mSundayLimit = cursor.getInt(columnIndexOrThrow20);
                arrayList.add(user);
            }
            return arrayList;
        } finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
    }

    @Override
    public Cursor getUser(SimpleSQLiteQuery simpleSQLiteQuery) {
        // Runs any caller-built query with no transaction check; the returned cursor stays open
        // and the caller must close it.
        return this.__db.query(simpleSQLiteQuery);
    }

    @Override
    public User getUser(int i) {
        // LIMIT 1 keeps at most one row even if ids repeated.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM users WHERE _id = ? LIMIT 1", 1);
        roomSQLiteQuery.bindLong(1, i);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, roomSQLiteQuery, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "photo");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "birth_date");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "show_content_page");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "storage_location");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "creation_time");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "theme");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "use_screen_time");
            // Stays null when no user has this id.
            User user = null;
            if (cursor.moveToFirst()) {
                user = new User();
                user.mId = cursor.getInt(columnIndexOrThrow);
                user.mName = cursor.getString(columnIndexOrThrow2);
                user.mPhoto = cursor.getString(columnIndexOrThrow3);
                user.mColor = cursor.getString(columnIndexOrThrow4);
                user.mBirthDate = cursor.getString(columnIndexOrThrow5);
                user.mShowContentPage = cursor.getInt(columnIndexOrThrow6);
                user.mStorageLocation = cursor.getInt(columnIndexOrThrow7);
                user.mCreationTime = cursor.getString(columnIndexOrThrow8);
                user.mTheme = cursor.getString(columnIndexOrThrow9);
                // Only the first ten columns come from users; mUseBedTime is not set here and
                // keeps whatever value a new User has.
                user.mUseScreenTime = cursor.getInt(columnIndexOrThrow10);
                // Since the database's migration 6 the users table holds no bed time and the
                // screen time limits stand in screen_time: the kid's row there gives them.
                RoomSQLiteQuery limitQuery = RoomSQLiteQuery.acquire("SELECT * FROM screen_time WHERE kid_id = ? LIMIT 1", 1);
                // mId was read from a row matched on _id = i, so this looks up the screen_time row
                // for the same id.
                limitQuery.bindLong(1, user.mId);
                Cursor limits = DBUtil.query(this.__db, limitQuery, false, null);
                try {
                    // With no screen_time row the type and all day limits keep their values from
                    // the new User.
                    if (limits.moveToFirst()) {
                        user.mScreenTimeType = limits.getInt(CursorUtil.getColumnIndexOrThrow(limits, "screen_time_type"));
                        user.mEverydayLimit = limits.getInt(CursorUtil.getColumnIndexOrThrow(limits, "everyday_limit"));
                        user.mMondayLimit = limits.getInt(CursorUtil.getColumnIndexOrThrow(limits, "monday_limit"));
                        user.mTuesdayLimit = limits.getInt(CursorUtil.getColumnIndexOrThrow(limits, "tuesday_limit"));
                        user.mWednesdayLimit = limits.getInt(CursorUtil.getColumnIndexOrThrow(limits, "wednesday_limit"));
                        user.mThursdayLimit = limits.getInt(CursorUtil.getColumnIndexOrThrow(limits, "thursday_limit"));
                        user.mFridayLimit = limits.getInt(CursorUtil.getColumnIndexOrThrow(limits, "friday_limit"));
                        user.mSaturdayLimit = limits.getInt(CursorUtil.getColumnIndexOrThrow(limits, "saturday_limit"));
                        user.mSundayLimit = limits.getInt(CursorUtil.getColumnIndexOrThrow(limits, "sunday_limit"));
                    }
                } finally {
                    // The inner cursor and query are freed here, before the outer ones in the
                    // enclosing finally.
                    limits.close();
                    limitQuery.release();
                }
            }
            return user;
        } finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
    }

    @Override
    public long insertUser(User user) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the SQLite row id of the written row, including when an existing row with
            // that _id was replaced.
            long insertAndReturnId = this.__insertionAdapterOfUser.insertAndReturnId(user);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int updateUser(User user) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle returns the number of rows the UPDATE changed: 1 when a row with mId exists,
            // 0 when none does.
            int handle = this.__updateAdapterOfUser.handle(user) + 0;
            this.__db.setTransactionSuccessful();
            return handle;
        } finally {
            this.__db.endTransaction();
        }
    }
}
