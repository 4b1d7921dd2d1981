/*
 * Room database with three tables (apps, sb, custom_home_apps) and three lazily built DAO objects
 * on top of them. Room's builder calls createOpenHelper and createInvalidationTracker during
 * setup; the open helper hands schema work to a CustomOpenHelperDelegate. Each DAO getter builds
 * its object on first use and caches it in a volatile field under double-checked locking, so later
 * calls from any thread get the same instance. clearAllTables empties all three tables in one
 * transaction and then compacts the file. The static accessors at the end give the delegate access
 * to the base class's callback list and database field.
 */
package com.sec.android.app.torverel.data.custom.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.usage3.EntityInsertionBinder;

import app.norbebex.MediaQueryStatement;

import app.monitor.AppDao;
import app.monitor.CustomOpenHelperDelegate;
import app.monitor.SharedStateHolder;
import app.monitor.UsageHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CustomDatabase_Impl extends CustomDatabase {
    /**
     * Each DAO field starts null and is written once by its getter; volatile lets a thread reading
     * it outside the lock see a fully built object.
     */
    private volatile AppDao _appDao;
    private volatile UsageHelper _settingDao;
    private volatile SharedStateHolder _themeDao;

    @Override // androidx.room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The two strings go to RoomOpenHelper as the identity hash and legacy hash, which Room
        // compares with the hash stored in an existing database file; on a mismatch it refuses to
        // open, so both must change whenever the schema does.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new CustomOpenHelperDelegate(this), "00a9aee190ad61dbdb824cab4c75dd78", "646103872d8a633acbf045883f7dbb6a");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builder.name(databaseConfiguration.name);
        builder.callback(roomOpenHelper);
        // The name is passed through unchanged; with a null name the support open helper opens an
        // in-memory database.
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        // The two empty maps declare no shadow tables and no views, so observers are notified only
        // for writes to the three named tables.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "apps", "sb", "custom_home_apps");
    }

    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // Fails on the main thread unless the builder allowed main-thread queries, because the
        // deletes, checkpoint and VACUUM below all block.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction: if any of them throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every delete.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `apps`");
            writableDatabase.execSQL("DELETE FROM `sb`");
            writableDatabase.execSQL("DELETE FROM `custom_home_apps`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot run VACUUM inside a transaction. If the caller already holds an outer
            // one, the nested endTransaction has not committed, inTransaction is still true, and
            // VACUUM is skipped.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // com.sec.android.app.torverel.data.custom.database.CustomDatabase
    public final AppDao appDao() {
        // Fast path for every call after the first. The second null check under the lock stops two
        // racing threads from each building an AppDao.
        if (this._appDao != null) {
            return this._appDao;
        }
        synchronized (this) {
            if (this._appDao == null) {
                this._appDao = new AppDao(this);
            }
        }
        return this._appDao;
    }

    @Override // com.sec.android.app.torverel.data.custom.database.CustomDatabase
    public final UsageHelper settingDao() {
        if (this._settingDao != null) {
            return this._settingDao;
        }
        synchronized (this) {
            if (this._settingDao == null) {
                // The helper is filled in a local variable and published only after all three
                // parts are set, so a thread on the unlocked path never sees it half built.
                UsageHelper usageHelper = new UsageHelper();
                usageHelper.first = this;
                usageHelper.second = new EntityInsertionBinder(this, 21);
                usageHelper.third = new MediaQueryStatement(this, 8);
                this._settingDao = usageHelper;
            }
        }
        return this._settingDao;
    }

    @Override // com.sec.android.app.torverel.data.custom.database.CustomDatabase
    public final SharedStateHolder themeDao() {
        if (this._themeDao != null) {
            return this._themeDao;
        }
        synchronized (this) {
            if (this._themeDao == null) {
                this._themeDao = new SharedStateHolder(this);
            }
        }
        return this._themeDao;
    }

    @Override // androidx.room.RoomDatabase
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No automatic migrations are declared, so the spec map is ignored and an empty fixed-size
        // list is returned.
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Each DAO class maps to an empty list, telling Room that none of them needs a type
        // converter.
        hashMap.put(AppDao.class, Collections.emptyList());
        hashMap.put(UsageHelper.class, Collections.emptyList());
        hashMap.put(SharedStateHolder.class, Collections.emptyList());
        return hashMap;
    }

    /** Widened so that the open-helper delegate, in another package, can start the tracker. */
    @Override // androidx.room.RoomDatabase
    public void internalInitInvalidationTracker(SupportSQLiteDatabase database) {
        super.internalInitInvalidationTracker(database);
    }

    // Accessors for CustomOpenHelperDelegate, which reads the registered callbacks and attaches
    // the opened database.

    public static List<RoomDatabase.Callback> getCallbacksOnDrop(CustomDatabase_Impl db) {
        // Each of the nine accessors returns the mCallbacks field itself rather than a copy, so a
        // change made through any result changes the database's own list.
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbacksOnDropForSize(CustomDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbacksOnDropForItem(CustomDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbacksOnCreate(CustomDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbacksOnCreateForSize(CustomDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbacksOnCreateForItem(CustomDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbacksOnOpen(CustomDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbacksOnOpenForSize(CustomDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbacksOnOpenForItem(CustomDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static void setDatabase(CustomDatabase_Impl db, SupportSQLiteDatabase database) {
        // Sets the base class's database field, which Room's own methods read, for example to
        // report whether the database is open.
        db.mDatabase = database;
    }
}
