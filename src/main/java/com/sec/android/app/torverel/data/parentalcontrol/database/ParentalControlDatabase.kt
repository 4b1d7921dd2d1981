package com.sec.android.app.torverel.data.parentalcontrol.database

import androidx.room.Database
import androidx.room.RoomDatabase
import dao.AllowedAppDao
import app.usage3.AppUsageDao
import app.usage3.ContactDao
import dao.CurationDao
import dao.DailyLimitDao
import dao.DeviceInfoDao
import dao.GalleryDao
import com.sec.android.app.torverel.data.parentalcontrol.database.MediaDao
import dao.PinDao
import dao.ProfileDao
import app.usage3.SetupInfo
import dao.SetupInfoDao
import dao.TimeLimitDao
import dao.UsageHistoryDao
import dao.UsageLimitDao
import com.sec.android.app.torverel.data.parentalcontrol.database.UserDao
import dao.WebsiteDao
import dao.WhitelistDao
import migration.DataMigration
import schema.SchemaMigration

/*
 * Room database for parental control information.
 */
@Database(entities = [CurationInfo::class, CurationApp::class, SetupInfo::class], version = 12, exportSchema = false)
abstract class ParentalControlDatabase : RoomDatabase() {

    abstract fun allowedAppDao(): AllowedAppDao

    abstract fun appUsageDao(): AppUsageDao

    abstract fun contactDao(): ContactDao

    abstract fun curationDao(): CurationDao

    abstract fun dailyLimitDao(): DailyLimitDao

    abstract fun deviceInfoDao(): DeviceInfoDao

    abstract fun galleryDao(): GalleryDao

    abstract fun mediaDao(): MediaDao

    abstract fun pinDao(): PinDao

    abstract fun profileDao(): ProfileDao

    abstract fun setupInfoDao(): SetupInfoDao

    abstract fun timeLimitDao(): TimeLimitDao

    abstract fun usageHistoryDao(): UsageHistoryDao

    abstract fun usageLimitDao(): UsageLimitDao

    abstract fun userDao(): UserDao

    abstract fun websiteDao(): WebsiteDao

    abstract fun whitelistDao(): WhitelistDao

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
