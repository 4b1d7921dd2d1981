package app.usage3

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * The screen_time DAO: insertionAdapter inserts a limit row (replacing the row of the same id;
 * an id of 0 lets the database give one).
 */
class ScreenTimeDao(@JvmField val database: RoomDatabase) {
    @JvmField
    val insertionAdapter: EntityInsertionAdapter<ScreenTimeRow> = object : EntityInsertionAdapter<ScreenTimeRow>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `screen_time` (`_id`,`kid_id`,`screen_time_type`,`everyday_limit`,`monday_limit`,`tuesday_limit`,`wednesday_limit`,`thursday_limit`,`friday_limit`,`saturday_limit`,`sunday_limit`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ScreenTimeRow) {
            val values = intArrayOf(entity.id, entity.kidId, entity.screenTimeType, entity.everydayLimit, entity.mondayLimit, entity.tuesdayLimit, entity.wednesdayLimit, entity.thursdayLimit, entity.fridayLimit, entity.saturdayLimit, entity.sundayLimit)
            values.forEachIndexed { index, value -> statement.bindLong(index + 1, value.toLong()) }
        }
    }
}
