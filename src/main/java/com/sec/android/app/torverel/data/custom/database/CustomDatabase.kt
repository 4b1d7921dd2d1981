package com.sec.android.app.torverel.data.custom.database

import android.content.Context
import androidx.room.RoomDatabase
import app.migration.AppDatabaseMigration
import app.monitor.AppDao
import app.monitor.CustomDatabaseProvider
import app.monitor.SharedStateHolder
import app.monitor.UsageHelper

abstract class CustomDatabase : RoomDatabase() {

    abstract fun appDao(): AppDao

    abstract fun themeDao(): SharedStateHolder

    abstract fun settingDao(): UsageHelper

    // The DAOs that the Java custom-data classes ask for by their getters, each made once per
    // database.
    private val customAppsDaoInstance: CustomAppsDao by lazy { CustomAppsDao_Impl(this) }
    private val customHomeAppsDaoInstance: CustomHomeAppsDao by lazy { CustomHomeAppsDao_Impl(this) }
    private val customSandBoxDaoInstance: CustomSandBoxDao by lazy { CustomSandBoxDao_Impl(this) }

    fun getCustomAppsDao(): CustomAppsDao = customAppsDaoInstance
    fun getCustomHomeAppsDao(): CustomHomeAppsDao = customHomeAppsDaoInstance
    fun getCustomSandBoxDao(): CustomSandBoxDao = customSandBoxDaoInstance

    companion object {
        /**
         * Volatile so an instance written by one thread is seen by the others.
         */
        @Volatile
        var INSTANCE: CustomDatabase? = null

        /** The custom-data database, built on first use. */
        @JvmStatic
        fun getInstance(context: Context): CustomDatabase = CustomDatabaseProvider.getDatabase(context)

        /**
         * These form a chain, so a version 1 database needs both to reach version 3.
         */
        val MIGRATION_1_2 = AppDatabaseMigration(1, 2, 25)
        val MIGRATION_2_3 = AppDatabaseMigration(2, 3, 27)
    }
}
