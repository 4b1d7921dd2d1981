package app.monitor

import androidx.room.RoomDatabase

/** Reads the home's app entries of the parental control database. */
class AppEntryDao(val database: RoomDatabase)
