/*
 * Room database for parental-control data: 18 tables covering setup info, users, usage records,
 * limits, contacts, bed and screen time, media, temporary media tables and curation data. Room's
 * builder calls createOpenHelper and createInvalidationTracker during setup, and
 * ParentalControlSchemaHelper is the open-helper delegate. There are 17 DAO getters, and each
 * builds its object on first call under double-checked locking and caches it in a volatile field.
 * Several of them assemble the DAO from a binder, an update adapter or a clear statement built
 * against this database. clearAllTables empties every table in one transaction with foreign-key
 * checks deferred, then checkpoints and compacts the file. The static accessors give the delegate
 * the base class's callback list and database field.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.usage3.AppDao;
import app.usage3.AppFacade;
import app.usage3.AppLauncher;
import app.usage3.AppListRepository;
import app.usage3.AppSdkManager;
import app.usage3.AppUsageDao;
import app.usage3.ClearStatement;
import app.usage3.ContactDao;
import app.usage3.ContactSyncRepository;
import app.usage3.DiagMonReporter;
import app.usage3.EntityInsertionBinder;
import app.usage3.MediaRepository;
import app.usage3.MetadataDeserializer;
import app.usage3.MultiDispatcher;
import app.usage3.ParentalControlDaos;
import app.usage3.ParentalControlSchemaHelper;
import app.usage3.SessionRegistry;
import app.usage3.TypeContext;
import app.usage3.UpdateAdapter;
import app.usage3.UsageHandler;
import app.usage3.UserStore;

import appcore.AppCore;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every DAO getter here synchronizes on this database object, so the first call of one getter can
 * wait on another getter's first call.
 */
public final class ParentalControlDatabase_Impl extends ParentalControlDatabase {
    /**
     * Each of the 17 DAO fields starts null and is written once by its getter; volatile makes a
     * fully built object visible to threads that read it without taking the lock.
     */
    private volatile AppSdkManager _appsDao;
    private volatile TypeContext _appsLimitDao;
    private volatile AppDao _sbDao;
    private volatile AppUsageDao _curationDao;
    private volatile AppListRepository _tempAlbumsDao;
    private volatile AppFacade _tempAudioDao;
    private volatile UsageHandler _tempImagesDao;
    private volatile MetadataDeserializer _tempVideosDao;
    private volatile AppLauncher _contactsDao;
    private volatile MediaRepository _bedTimeDao;
    private volatile ParentalControlDaos _usersDao;
    private volatile MultiDispatcher _appUsageDao;
    private volatile ContactDao _timeUsageDao;
    private volatile ContactSyncRepository _contactUsageDao;
    private volatile UserStore _mediaDao;
    private volatile DiagMonReporter _screenTimeDao;
    private volatile SessionRegistry _setupInfoDao;

    @Override // androidx.room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The two strings are RoomOpenHelper's identity hash and legacy hash. They are checked
        // against the hash stored in an existing file, and opening fails on a mismatch, so they
        // must be updated together with any schema change.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new ParentalControlSchemaHelper(this), "78dc417b7de36b87696df8f056db66aa", "f499262406e54b84c25a30ded35c31d6");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builder.name(databaseConfiguration.name);
        builder.callback(roomOpenHelper);
        // The configured name passes through unchanged; a null name gives an in-memory database.
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are declared. These 18 names are the only tables whose writes
        // notify observers, and clearAllTables deletes from the same 18 in the same order.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "setup_info", "users", "time_usage", "app_usage", "contact_usage", "sb", "apps_limit", "contacts", "apps", "screen_time", "bed_time", "media", "temp_albums", "temp_images", "temp_videos", "temp_audio", "curation_info", "curation_app");
    }

    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // Fails on the main thread unless main-thread queries were allowed, since the work below
        // blocks.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // With foreign-key checks deferred until commit, a delete may briefly leave child rows
            // pointing at removed parents. The statement order therefore need not follow the
            // foreign-key graph; it only matters that no dangling reference remains when the
            // transaction commits.
            writableDatabase.execSQL("PRAGMA defer_foreign_keys = TRUE");
            // If any delete throws, setTransactionSuccessful is never reached and endTransaction
            // rolls back all earlier deletes, so the tables are either all emptied or all left as
            // they were.
            writableDatabase.execSQL("DELETE FROM `setup_info`");
            writableDatabase.execSQL("DELETE FROM `users`");
            writableDatabase.execSQL("DELETE FROM `time_usage`");
            writableDatabase.execSQL("DELETE FROM `app_usage`");
            writableDatabase.execSQL("DELETE FROM `contact_usage`");
            writableDatabase.execSQL("DELETE FROM `sb`");
            writableDatabase.execSQL("DELETE FROM `apps_limit`");
            writableDatabase.execSQL("DELETE FROM `contacts`");
            writableDatabase.execSQL("DELETE FROM `apps`");
            writableDatabase.execSQL("DELETE FROM `screen_time`");
            writableDatabase.execSQL("DELETE FROM `bed_time`");
            writableDatabase.execSQL("DELETE FROM `media`");
            writableDatabase.execSQL("DELETE FROM `temp_albums`");
            writableDatabase.execSQL("DELETE FROM `temp_images`");
            writableDatabase.execSQL("DELETE FROM `temp_videos`");
            writableDatabase.execSQL("DELETE FROM `temp_audio`");
            writableDatabase.execSQL("DELETE FROM `curation_info`");
            writableDatabase.execSQL("DELETE FROM `curation_app`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full checkpoint moves WAL contents into the main file before VACUUM; the cursor
            // is closed immediately because only the side effect matters.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM is not allowed inside a transaction. When this call was nested in a caller's
            // transaction, endTransaction above has not committed, inTransaction stays true, and
            // compaction is skipped.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
    public final AppSdkManager appsDao() {
        // Lock-free fast path for every call after the first; the repeated null check under the
        // lock ensures only one AppSdkManager is ever stored.
        if (this._appsDao != null) {
            return this._appsDao;
        }
        synchronized (this) {
            if (this._appsDao == null) {
                this._appsDao = new AppSdkManager(this);
            }
        }
        return this._appsDao;
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
    public final TypeContext appsLimitDao() {
        if (this._appsLimitDao != null) {
            return this._appsLimitDao;
        }
        synchronized (this) {
            if (this._appsLimitDao == null) {
                // TypeContext takes only the database; the getters that take only the database
                // follow this same pattern and differ just in the class they build.
                this._appsLimitDao = new TypeContext(this);
            }
        }
        return this._appsLimitDao;
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
    public final AppDao sbDao() {
        if (this._sbDao != null) {
            return this._sbDao;
        }
        synchronized (this) {
            if (this._sbDao == null) {
                this._sbDao = new AppDao(this);
            }
        }
        return this._sbDao;
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
    public final AppUsageDao curationDao() {
        if (this._curationDao != null) {
            return this._curationDao;
        }
        synchronized (this) {
            if (this._curationDao == null) {
                // The DAO is assembled in a local variable and stored in the field only once
                // database, binder, adapter and clear statement are all set. A thread on the
                // unlocked path therefore never sees a partly wired object.
                AppUsageDao appUsageDao = new AppUsageDao();
                appUsageDao.database = this;
                // Unlike the two-argument binders used by other DAOs, this binder and the update
                // adapter also receive the DAO itself.
                appUsageDao.insertionBinder = new EntityInsertionBinder(appUsageDao, this, 0);
                appUsageDao.updateAdapter = new UpdateAdapter(appUsageDao, this, 0);
                appUsageDao.clearStatement = new ClearStatement(this, 0);
                new ClearStatement(this, 1);
                this._curationDao = appUsageDao;
            }
        }
        return this._curationDao;
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
    public final AppListRepository tempAlbumsDao() {
        if (this._tempAlbumsDao != null) {
            return this._tempAlbumsDao;
        }
        synchronized (this) {
            if (this._tempAlbumsDao == null) {
                this._tempAlbumsDao = new AppListRepository(this);
            }
        }
        return this._tempAlbumsDao;
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
    public final UsageHandler tempImagesDao() {
        if (this._tempImagesDao != null) {
            return this._tempImagesDao;
        }
        synchronized (this) {
            if (this._tempImagesDao == null) {
                // Built in a local and published last, so the insertion binder is always set by
                // the time any other thread can see the handler.
                UsageHandler usageHandler = new UsageHandler();
                usageHandler.database = this;
                usageHandler.insertionBinder = new EntityInsertionBinder(this, 13);
                this._tempImagesDao = usageHandler;
            }
        }
        return this._tempImagesDao;
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
    public final MetadataDeserializer tempVideosDao() {
        if (this._tempVideosDao != null) {
            return this._tempVideosDao;
        }
        synchronized (this) {
            if (this._tempVideosDao == null) {
                // Same build-then-publish order as the temp image handler, with its own binder
                // argument.
                MetadataDeserializer metadataDeserializer = new MetadataDeserializer();
                metadataDeserializer.database = this;
                metadataDeserializer.insertionBinder = new EntityInsertionBinder(this, 14);
                this._tempVideosDao = metadataDeserializer;
            }
        }
        return this._tempVideosDao;
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
    public final AppFacade tempAudioDao() {
        if (this._tempAudioDao != null) {
            return this._tempAudioDao;
        }
        synchronized (this) {
            if (this._tempAudioDao == null) {
                // Same build-then-publish order; only the insertion binder is wired, with no
                // update or clear statement.
                AppFacade appFacade = new AppFacade();
                appFacade.database = this;
                appFacade.insertionBinder = new EntityInsertionBinder(this, 12);
                this._tempAudioDao = appFacade;
            }
        }
        return this._tempAudioDao;
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
    public final AppLauncher contactsDao() {
        if (this._contactsDao != null) {
            return this._contactsDao;
        }
        synchronized (this) {
            if (this._contactsDao == null) {
                this._contactsDao = new AppLauncher(this);
            }
        }
        return this._contactsDao;
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
    public final MediaRepository bedTimeDao() {
        if (this._bedTimeDao != null) {
            return this._bedTimeDao;
        }
        synchronized (this) {
            if (this._bedTimeDao == null) {
                this._bedTimeDao = new MediaRepository(this);
            }
        }
        return this._bedTimeDao;
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
    public final ParentalControlDaos usersDao() {
        if (this._usersDao != null) {
            return this._usersDao;
        }
        synchronized (this) {
            if (this._usersDao == null) {
                this._usersDao = new ParentalControlDaos(this);
            }
        }
        return this._usersDao;
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
    public final MultiDispatcher appUsageDao() {
        if (this._appUsageDao != null) {
            return this._appUsageDao;
        }
        synchronized (this) {
            if (this._appUsageDao == null) {
                // The dispatcher gets an insertion binder and a clear statement, and both are set
                // before the field is published.
                MultiDispatcher multiDispatcher = new MultiDispatcher();
                multiDispatcher.database = this;
                multiDispatcher.insertionBinder = new EntityInsertionBinder(this, 5);
                multiDispatcher.clearStatement = new ClearStatement(this, 8);
                this._appUsageDao = multiDispatcher;
            }
        }
        return this._appUsageDao;
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
    public final ContactDao timeUsageDao() {
        if (this._timeUsageDao != null) {
            return this._timeUsageDao;
        }
        synchronized (this) {
            if (this._timeUsageDao == null) {
                this._timeUsageDao = new ContactDao(this);
            }
        }
        return this._timeUsageDao;
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
    public final ContactSyncRepository contactUsageDao() {
        if (this._contactUsageDao != null) {
            return this._contactUsageDao;
        }
        synchronized (this) {
            if (this._contactUsageDao == null) {
                this._contactUsageDao = new ContactSyncRepository(this);
            }
        }
        return this._contactUsageDao;
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
    public final UserStore mediaDao() {
        if (this._mediaDao != null) {
            return this._mediaDao;
        }
        synchronized (this) {
            if (this._mediaDao == null) {
                this._mediaDao = new UserStore(this);
            }
        }
        return this._mediaDao;
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
    public final DiagMonReporter screenTimeDao() {
        if (this._screenTimeDao != null) {
            return this._screenTimeDao;
        }
        synchronized (this) {
            if (this._screenTimeDao == null) {
                this._screenTimeDao = new DiagMonReporter(this);
            }
        }
        return this._screenTimeDao;
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
    public final SessionRegistry setupInfoDao() {
        if (this._setupInfoDao != null) {
            return this._setupInfoDao;
        }
        synchronized (this) {
            if (this._setupInfoDao == null) {
                // The app core, database, binder and adapter are all set on the local registry
                // before it becomes visible through the field. The binder and adapter are also
                // handed the registry itself.
                SessionRegistry sessionRegistry = new SessionRegistry();
                sessionRegistry.appCore = new AppCore(11);
                sessionRegistry.database = this;
                sessionRegistry.insertionBinder = new EntityInsertionBinder(sessionRegistry, this, 10);
                sessionRegistry.updateAdapter = new UpdateAdapter(sessionRegistry, this, 5);
                new ClearStatement(this, 4);
                this._setupInfoDao = sessionRegistry;
            }
        }
        return this._setupInfoDao;
    }

    @Override // androidx.room.RoomDatabase
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No automatic migrations are declared; the spec map is ignored and an empty fixed-size
        // list comes back.
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Returns a new empty set, so no AutoMigrationSpec has to be supplied to the builder.
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Lists all 17 DAO classes, each with an empty list, meaning none of them requires a type
        // converter. The insertion order of the HashMap has no effect.
        HashMap hashMap = new HashMap();
        hashMap.put(UserStore.class, Collections.emptyList());
        hashMap.put(ParentalControlDaos.class, Collections.emptyList());
        hashMap.put(ContactSyncRepository.class, Collections.emptyList());
        hashMap.put(SessionRegistry.class, Collections.emptyList());
        hashMap.put(DiagMonReporter.class, Collections.emptyList());
        hashMap.put(AppUsageDao.class, Collections.emptyList());
        hashMap.put(TypeContext.class, Collections.emptyList());
        hashMap.put(AppLauncher.class, Collections.emptyList());
        hashMap.put(ContactDao.class, Collections.emptyList());
        hashMap.put(AppDao.class, Collections.emptyList());
        hashMap.put(MediaRepository.class, Collections.emptyList());
        hashMap.put(AppListRepository.class, Collections.emptyList());
        hashMap.put(UsageHandler.class, Collections.emptyList());
        hashMap.put(MetadataDeserializer.class, Collections.emptyList());
        hashMap.put(AppFacade.class, Collections.emptyList());
        hashMap.put(AppSdkManager.class, Collections.emptyList());
        hashMap.put(MultiDispatcher.class, Collections.emptyList());
        return hashMap;
    }

    /** Widened so that the schema helper, in another package, can start the tracker. */
    @Override // androidx.room.RoomDatabase
    public void internalInitInvalidationTracker(SupportSQLiteDatabase database) {
        super.internalInitInvalidationTracker(database);
    }

    public static List<RoomDatabase.Callback> getCallbacksForDropCheck(ParentalControlDatabase_Impl db) {
        // This and the eight accessors after it all return the same mCallbacks field itself, not a
        // copy, so a change through any one of them alters the database's own callback list.
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbacksForDropCount(ParentalControlDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbacksForDrop(ParentalControlDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbacksForCreateCheck(ParentalControlDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbacksForCreateCount(ParentalControlDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbacksForCreate(ParentalControlDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbacksForOpenCheck(ParentalControlDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbacksForOpenCount(ParentalControlDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static List<RoomDatabase.Callback> getCallbacksForOpen(ParentalControlDatabase_Impl db) {
        return db.mCallbacks;
    }

    public static void setDatabase(ParentalControlDatabase_Impl db, SupportSQLiteDatabase database) {
        // Sets the base class's database field, which Room's own methods read to work with the
        // open connection.
        db.mDatabase = database;
    }
}
