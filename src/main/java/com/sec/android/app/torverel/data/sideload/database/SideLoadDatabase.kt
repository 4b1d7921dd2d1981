package com.sec.android.app.torverel.data.sideload.database

import android.content.Context
import androidx.room.RoomDatabase
import app.album.SideLoadDatabaseProvider
import app.album.AlbumStore
import app.album.MediaDao
import app.migration.AppDatabaseMigration

abstract class SideLoadDatabase : RoomDatabase() {

    abstract fun getAppDao(): AlbumStore
    abstract fun getApkDao(): MediaDao

    private val mediaDaoInstance: SideLoadMediaDao by lazy { SideLoadMediaDao_Impl(this) }

    /** The DAO of the media table, made once per database. */
    fun getMediaDao(): SideLoadMediaDao = mediaDaoInstance

    private val albumDaoInstance: SideLoadAlbumDao by lazy { SideLoadAlbumDao_Impl(this) }

    /** The DAO of the albums table, made once per database. */
    fun getAlbumDao(): SideLoadAlbumDao = albumDaoInstance

    /** Closes the database and forgets it, so that the next getInstance opens the file anew (after a restore). */
    fun reset() {
        synchronized(SideLoadDatabase::class.java) {
            if (instance === this) {
                instance = null
            }
        }
        close()
    }

    companion object {
        val migration = AppDatabaseMigration(3, 4, 20)

        @Volatile
        var instance: SideLoadDatabase? = null

        /** The side-load database of the application, opened once (the older screens' way to reach it). */
        @JvmStatic
        fun getInstance(context: Context): SideLoadDatabase = SideLoadDatabaseProvider.getDatabase(context)
    }
}
