package com.sec.android.app.torverel.data.creation.database

import android.content.Context
import androidx.room.RoomDatabase
import app.norbebex.CreationDao
import app.norbebex.CreationDatabaseProvider
import app.migration.AppDatabaseMigration

abstract class CreationDatabase : RoomDatabase() {

    abstract fun creationDao(): CreationDao

    // The DAO of the older screens (the Room interface of this package), made once.
    private val creationTableDao by lazy { CreationDao_Impl(this) }

    fun getCreationDao(): com.sec.android.app.torverel.data.creation.database.CreationDao = creationTableDao

    /** Closes the database and forgets it, so that the next getInstance opens the file anew (after a restore). */
    fun reset() {
        synchronized(lock) {
            if (INSTANCE === this) {
                INSTANCE = null
            }
        }
        close()
    }

    companion object {
        /**
         * Volatile so an instance written by one thread is seen by the others.
         */
        @Volatile
        var INSTANCE: CreationDatabase? = null
        val lock = CreationDatabaseProvider()

        /** The creations database, opened once through [lock]. */
        @JvmStatic
        fun getInstance(context: Context): CreationDatabase = lock.getDatabase(context)


        /**
         * These form a chain, so a version 3 database needs both to reach version 5.
         */
        val MIGRATION_3_4 = AppDatabaseMigration(3, 4, 17)
        val MIGRATION_4_5 = AppDatabaseMigration(4, 5, 19)
    }
}
