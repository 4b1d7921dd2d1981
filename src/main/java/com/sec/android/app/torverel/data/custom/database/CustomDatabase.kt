package com.sec.android.app.torverel.data.custom.database

import android.content.Context
import androidx.room.RoomDatabase
import app.migration.AppDatabaseMigration
import app.monitor.AppDao
import app.monitor.CustomDatabaseProvider
import app.monitor.SharedStateHolder
import app.monitor.UsageHelper

abstract class CustomDatabase : RoomDatabase() {

    // The DAO of the custom_sandbox table that the Java sandbox classes ask for, made once per
    // database.
    private val customSandBoxTableDao: CustomSandBoxDao by lazy { CustomSandBoxDao_Impl(this) }

    fun getCustomSandBoxDao(): CustomSandBoxDao = customSandBoxTableDao

    abstract fun appDao(): AppDao

    abstract fun themeDao(): SharedStateHolder

    abstract fun settingDao(): UsageHelper

    companion object {
        /**
         * Volatile so an instance written by one thread is seen by the others.
         */
        @Volatile
        var INSTANCE: CustomDatabase? = null

        /** The custom database of the application, opened once (the older screens' way to reach it). */
        @JvmStatic
        fun getInstance(context: Context): CustomDatabase = CustomDatabaseProvider.getDatabase(context)

        /**
         * These form a chain, so a version 1 database needs both to reach version 3.
         */
        val MIGRATION_1_2 = AppDatabaseMigration(1, 2, 25)
        val MIGRATION_2_3 = AppDatabaseMigration(2, 3, 27)
    }

    private val customAppsTableDao: CustomAppsDao by lazy { CustomAppsDao_Impl(this) }
    private val customHomeAppsTableDao: CustomHomeAppsDao by lazy { CustomHomeAppsDao_Impl(this) }

    /** The DAOs of the apps and custom_home_apps tables, made once per database. */
    fun getCustomAppsDao(): CustomAppsDao = customAppsTableDao
    fun getCustomHomeAppsDao(): CustomHomeAppsDao = customHomeAppsTableDao
}
