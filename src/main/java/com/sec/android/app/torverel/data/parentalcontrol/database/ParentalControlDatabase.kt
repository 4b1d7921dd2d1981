package com.sec.android.app.torverel.data.parentalcontrol.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.monitor.AppDao
import app.usage3.AppFacade
import app.usage3.AppLauncher
import app.usage3.AppListRepository
import app.usage3.AppSdkManager
import app.usage3.AppUsageDao
import app.usage3.ContactDao
import app.usage3.ContactSyncRepository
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

    /** Closes this database and clears the stored instance, so that the next use opens it again. */
    fun reset() {
        synchronized(ParentalControlDatabase::class.java) {
            close()
            instance = null
        }
    }

    companion object {
        /**
         * Volatile makes a write to instance by one thread visible to the others.
         */
        @Volatile
        @JvmField
        var instance: ParentalControlDatabase? = null

        /**
         * These migrations form a chain from 3 to 12. Each one starts at the version where the
         * previous one ends, and the last ends at the declared version 12. Raising the version
         * needs a new migration that starts at 12.
         */
        @JvmField
        val MIGRATION_3_4 = SchemaMigration(3, 4, 10)

        @JvmField
        val MIGRATION_4_5 = SchemaMigration(4, 5, 12)

        @JvmField
        val MIGRATION_5_6 = SchemaMigration(5, 6, 14)

        @JvmField
        val MIGRATION_6_7 = SchemaMigration(6, 7, 19)

        /**
         * Versions 7 to 8 and 8 to 9 use DataMigration. The other steps use SchemaMigration.
         */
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
            // Inserts only when the table has no rows, so an existing row is never overwritten.
            if (database.setupInfoDao().getCount() == 0) {
                val setupInfo = SetupInfo()
                // The insert runs inside a Room transaction.
                database.runInTransaction(Runnable { database.setupInfoDao().insert(setupInfo) })
            }
        }
    }
}
