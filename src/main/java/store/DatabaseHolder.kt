package store

import androidx.room.RoomDatabase

/** Holds the custom home database that the custom-home cache's rows live in. */
class DatabaseHolder(@JvmField val database: RoomDatabase)
