/*
 * Declares the Room database over curation_info, curation_app and setup_info at schema version 12,
 * and hands out DAOs in two ways: abstract accessors that Room implements, and getters returning
 * DAO implementations built lazily against this same database. The companion holds a volatile
 * instance reference, which reset clears under a class lock before closing. It also holds the
 * migration steps from version 3 up to 12 and a helper that seeds a default setup_info row when
 * that table is empty. getInstance itself delegates to DatabaseProvider.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database

import android.content.Context
import androidx.room.Database
import androidx.room.RoomDatabase
import app.usage3.AppDao
import app.usage3.AppFacade
import app.usage3.AppLauncher
import app.usage3.AppListRepository
import app.usage3.AppSdkManager
import app.usage3.AppUsageDao
import app.usage3.ContactDao
import app.usage3.ContactSyncRepository
import app.usage3.DatabaseProvider
import app.usage3.DiagMonReporter
import app.usage3.MediaRepository
import app.usage3.MetadataDeserializer
import app.usage3.MultiDispatcher
import app.usage3.ParentalControlDaos
import app.usage3.SessionRegistry
import app.usage3.SetupInfo
import app.usage3.TypeContext
import app.usage3.UsageHandler
import app.usage3.UserStore
import app.migration.AppDatabaseMigration as DataMigration
import torverel.db.migration.DatabaseMigration as SchemaMigration

/*
 * Room database for parental control information.
 */
@Database(entities = [CurationInfo::class, CurationApp::class, SetupInfo::class], version = 12, exportSchema = false)
abstract class ParentalControlDatabase : RoomDatabase() {

    // The Java sandbox classes' DAOs over the same tables, made once per database.
    private val nativeSandBoxTableDao: NativeSandBoxDao by lazy { NativeSandBoxDao_Impl(this) }
    /**
     * Each lazy delegate uses the default synchronized mode, so the first call from any thread
     * builds the _Impl and every later call returns that same object; nothing is built until its
     * getter runs.
     */
    private val sandBoxPackageTableDao: SandBoxPackageDao by lazy { SandBoxPackageDao_Impl(this) }
    private val sandBoxComponentTableDao: SandBoxComponentDao by lazy { SandBoxComponentDao_Impl(this) }

    fun getNativeSandBoxDao(): NativeSandBoxDao = nativeSandBoxTableDao
    fun getSandBoxPackageDao(): SandBoxPackageDao = sandBoxPackageTableDao
    fun getSandBoxComponentDao(): SandBoxComponentDao = sandBoxComponentTableDao

    /**
     * Room generates the body of each abstract accessor below and returns its implementation of
     * the declared return type.
     */
    abstract fun appsDao(): AppSdkManager

    abstract fun appsLimitDao(): TypeContext

    abstract fun sbDao(): AppDao

    abstract fun curationDao(): AppUsageDao

    abstract fun tempAlbumsDao(): AppListRepository

    abstract fun tempImagesDao(): UsageHandler

    abstract fun tempVideosDao(): MetadataDeserializer

    abstract fun tempAudioDao(): AppFacade

    abstract fun contactsDao(): AppLauncher

    abstract fun bedTimeDao(): MediaRepository

    abstract fun usersDao(): ParentalControlDaos

    abstract fun appUsageDao(): MultiDispatcher

    abstract fun timeUsageDao(): ContactDao

    abstract fun contactUsageDao(): ContactSyncRepository

    abstract fun mediaDao(): UserStore

    abstract fun screenTimeDao(): DiagMonReporter

    abstract fun setupInfoDao(): SessionRegistry

    /** Closes the database and forgets it, so that the next getInstance opens the file anew (after a restore). */
    fun reset() {
        // Locking on the class object and clearing instance only while it still refers to this
        // database means that resetting an older, already replaced database leaves the newer one
        // published.
        synchronized(ParentalControlDatabase::class.java) {
            if (instance === this) {
                instance = null
            }
        }
        // Closing only after instance is cleared means readers of instance stop receiving this
        // database once it is shut.
        close()
    }

    companion object {
        /**
         * Volatile makes the write in reset visible to threads that read instance without taking
         * the lock, and JvmField exposes it to Java as a plain static field.
         */
        @Volatile
        @JvmField
        var instance: ParentalControlDatabase? = null

        /** The database of the application, opened once (the older screens' way to reach it). */
        @JvmStatic
        fun getInstance(context: Context): ParentalControlDatabase = DatabaseProvider.getDatabase(context)

        /**
         * Together these steps form an unbroken chain from version 3 to 12, each moving one
         * version: 7 to 8 and 8 to 9 use DataMigration, the rest SchemaMigration. Raising the
         * version above 12 needs a new step starting at 12.
         */
        @JvmField
        val MIGRATION_3_4 = SchemaMigration(3, 4, 10)

        @JvmField
        val MIGRATION_4_5 = SchemaMigration(4, 5, 12)

        @JvmField
        val MIGRATION_5_6 = SchemaMigration(5, 6, 14)

        @JvmField
        val MIGRATION_6_7 = SchemaMigration(6, 7, 19)

        @JvmField
        val MIGRATION_7_8 = DataMigration(7, 8, 1)

        @JvmField
        val MIGRATION_8_9 = DataMigration(8, 9, 13)

        @JvmField
        val MIGRATION_9_10 = SchemaMigration(9, 10, 0)

        @JvmField
        val MIGRATION_10_11 = SchemaMigration(10, 11, 4)

        @JvmField
        val MIGRATION_11_12 = SchemaMigration(11, 12, 7)

        // Inserts a default setup info row when the setup_info table is still empty
        @JvmStatic
        fun insertSetupInfoIfEmpty(database: ParentalControlDatabase) {
            // Only an empty table, with a count of exactly zero, gets a row; with one or more rows
            // nothing is written, so repeated calls from one caller add at most one default row.
            if (database.setupInfoDao().getCount() == 0) {
                val setupInfo = SetupInfo()
                database.runInTransaction(Runnable { database.setupInfoDao().insert(setupInfo) })
            }
        }
    }

    // The Java data sources' DAOs over the same tables, made once per database.
    private val mediaTableDao: MediaDao by lazy { MediaDao_Impl(this) }
    private val appsTableDao: AppsDao by lazy { AppsDao_Impl(this) }
    private val usersTableDao: UserDao by lazy { UserDao_Impl(this) }
    private val contactsTableDao by lazy { ContactDao_Impl(this) }
    private val appUsageTableDao by lazy { AppUsageDao_Impl(this) }
    private val timeUsageTableDao: TimeUsageDao by lazy { TimeUsageDao_Impl(this) }
    private val setupInfoTableDao: SetupWizardDao by lazy { SetupWizardDao_Impl(this) }
    private val tempAlbumTableDao: TempAlbumDao by lazy { TempAlbumDao_Impl(this) }
    private val tempImageTableDao: TempImageDao by lazy { TempImageDao_Impl(this) }
    private val tempVideoTableDao: TempVideoDao by lazy { TempVideoDao_Impl(this) }
    private val tempAudioTableDao: TempAudioDao by lazy { TempAudioDao_Impl(this) }
    private val contactUsageTableDao: ContactUsageDao by lazy { ContactUsageDao_Impl(this) }

    fun getMediaDao(): MediaDao = mediaTableDao
    fun getAppsDao(): AppsDao = appsTableDao
    fun getUserDao(): UserDao = usersTableDao
    /**
     * The fully qualified names here and on the next getter are needed because the explicit
     * imports of ContactDao and AppUsageDao from app.usage3 take precedence over this package's
     * classes of the same names.
     */
    fun getContactDao(): com.sec.android.app.torverel.data.parentalcontrol.database.ContactDao = contactsTableDao
    fun getAppUsageDao(): com.sec.android.app.torverel.data.parentalcontrol.database.AppUsageDao = appUsageTableDao
    fun getTimeUsageDao(): TimeUsageDao = timeUsageTableDao
    fun getSetupWizardDao(): SetupWizardDao = setupInfoTableDao
    fun getTempAlbumDao(): TempAlbumDao = tempAlbumTableDao
    fun getTempImageDao(): TempImageDao = tempImageTableDao
    fun getTempVideoDao(): TempVideoDao = tempVideoTableDao
    fun getTempAudioDao(): TempAudioDao = tempAudioTableDao
    fun getContactUsageDao(): ContactUsageDao = contactUsageTableDao
}
