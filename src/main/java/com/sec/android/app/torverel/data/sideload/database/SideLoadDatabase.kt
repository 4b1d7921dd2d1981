package com.sec.android.app.torverel.data.sideload.database

import androidx.room.RoomDatabase
import app.album.AlbumStore
import app.album.MediaDao
import app.migration.AppDatabaseMigration

abstract class SideLoadDatabase : RoomDatabase() {

    abstract fun getAppDao(): AlbumStore
    abstract fun getApkDao(): MediaDao

    private val mediaDaoInstance: SideLoadMediaDao by lazy { SideLoadMediaDao_Impl(this) }

    /** The DAO of the media table, made once per database. */
    fun getMediaDao(): SideLoadMediaDao = mediaDaoInstance

    companion object {
        val migration = AppDatabaseMigration(3, 4, 20)

        @Volatile
        var instance: SideLoadDatabase? = null
    }
}
