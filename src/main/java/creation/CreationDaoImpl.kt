package creation

import androidx.room.RoomDatabase

/** The creations table of the creation database, which the dashboard reads as a flow. */
class CreationDaoImpl(val database: RoomDatabase)
