package com.sec.android.app.torverel.data.creation.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.norbebex.CreationDao;
import app.norbebex.CreationDatabaseOpenHelperDelegate;

import java.util.HashMap;
import java.util.List;

/**
 * Room implementation of CreationDatabase: one table, `creations`, created and validated by
 * CreationDatabaseOpenHelperDelegate. The static accessors hand the delegate the callbacks and the
 * open database that RoomDatabase keeps in protected fields.
 */
public final class CreationDatabase_Impl extends CreationDatabase {
    private volatile CreationDao _creationDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new CreationDatabaseOpenHelperDelegate(this),
                "aa78456624033d1f02ff379c4e39e54d", "aa78456624033d1f02ff379c4e39e54d");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openHelper);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "creations");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `creations`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public CreationDao creationDao() {
        if (_creationDao != null) {
            return _creationDao;
        }
        synchronized (this) {
            if (_creationDao == null) {
                _creationDao = new CreationDao(this);
            }
        }
        return _creationDao;
    }

    /** Widened so that the open-helper delegate, in another package, can start the tracker. */
    @Override
    public void internalInitInvalidationTracker(SupportSQLiteDatabase database) {
        super.internalInitInvalidationTracker(database);
    }

    public static List<RoomDatabase.Callback> dropCallbacksToCheck(CreationDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> dropCallbacksToCount(CreationDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> dropCallbacks(CreationDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> createCallbacksToCheck(CreationDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> createCallbacksToCount(CreationDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> createCallbacks(CreationDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> openCallbacksToCheck(CreationDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> openCallbacksToCount(CreationDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> openCallbacks(CreationDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static void attachDatabase(CreationDatabase_Impl db, SupportSQLiteDatabase database) {
        db.mDatabase = database;
    }
}
