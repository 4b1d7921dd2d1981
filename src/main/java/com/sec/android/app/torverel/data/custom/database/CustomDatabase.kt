package com.sec.android.app.torverel.data.custom.database

import androidx.room.RoomDatabase
import app.migration.AppDatabaseMigration
import app.monitor.AppDao
import app.monitor.SharedStateHolder
import app.monitor.UsageHelper

abstract class CustomDatabase : RoomDatabase() {

    abstract fun appDao(): AppDao

    abstract fun themeDao(): SharedStateHolder

    abstract fun settingDao(): UsageHelper

    companion object {
        /**
         * Volatile so an instance written by one thread is seen by the others.
         */
        @Volatile
        var INSTANCE: CustomDatabase? = null

        /**
         * These form a chain, so a version 1 database needs both to reach version 3.
         */
        val MIGRATION_1_2 = AppDatabaseMigration(1, 2, 25)
        val MIGRATION_2_3 = AppDatabaseMigration(2, 3, 27)
    }
}
