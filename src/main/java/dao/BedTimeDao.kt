package dao

import androidx.room.RoomDatabase

/** The bed_time table's access: its queries run on [database], the parental-control database. */
class BedTimeDao(@JvmField val database: RoomDatabase)
