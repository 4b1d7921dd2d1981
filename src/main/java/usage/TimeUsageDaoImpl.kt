package usage

import androidx.room.RoomDatabase

/** The time_usage table's access object: the database that its queries run on. */
class TimeUsageDaoImpl(@JvmField val database: RoomDatabase)
