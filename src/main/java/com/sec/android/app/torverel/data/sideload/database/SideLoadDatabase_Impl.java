package com.sec.android.app.torverel.data.sideload.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.album.AlbumStore;
import app.album.MediaDao;
import app.album.SideLoadOpenHelper;

import java.util.HashMap;
import java.util.List;

/**
 * Room implementation of SideLoadDatabase: the `albums` and `media` tables, created and validated by
 * SideLoadOpenHelper. The static accessors hand the delegate the callbacks and the
 * open database that RoomDatabase keeps in protected fields.
 */
public final class SideLoadDatabase_Impl extends SideLoadDatabase {
    private volatile AlbumStore _appDao;
    private volatile MediaDao _apkDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new SideLoadOpenHelper(this),
                "5cc512492189bd80f7e4ba4c966f5a70", "5cc512492189bd80f7e4ba4c966f5a70");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openHelper);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "albums", "media");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `albums`");
            db.execSQL("DELETE FROM `media`");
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
    public AlbumStore getAppDao() {
        if (_appDao != null) {
            return _appDao;
        }
        synchronized (this) {
            if (_appDao == null) {
                _appDao = new AlbumStore(this);
            }
        }
        return _appDao;
    }

    @Override
    public MediaDao getApkDao() {
        if (_apkDao != null) {
            return _apkDao;
        }
        synchronized (this) {
            if (_apkDao == null) {
                _apkDao = new MediaDao(this);
            }
        }
        return _apkDao;
    }

    /** Widened so that the open-helper delegate, in another package, can start the tracker. */
    @Override
    public void internalInitInvalidationTracker(SupportSQLiteDatabase database) {
        super.internalInitInvalidationTracker(database);
    }

    public static List<RoomDatabase.Callback> getCallbacks(SideLoadDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbackList(SideLoadDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbackEntries(SideLoadDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbackRefs(SideLoadDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbackSet(SideLoadDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbackQueue(SideLoadDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbackPool(SideLoadDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbackBuffer(SideLoadDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbackItems(SideLoadDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static void setDatabase(SideLoadDatabase_Impl db, SupportSQLiteDatabase database) {
        db.mDatabase = database;
    }
}
