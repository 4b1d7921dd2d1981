package f

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.usage3.AppUsageDao
import app.usage3.ScreenTimeDao
import java.util.concurrent.Callable

/**
 * Runs a usage query each time its Room flow emits: kind 1 on the app_usage DAO, kind 7 on the
 * screen_time DAO. Each row becomes a map from column name to value.
 */
class UsageRowsQuery(private val kind: Int, private val dao: Any?, private val query: RoomSQLiteQuery) : Callable<List<Map<String, Any?>>> {
    override fun call(): List<Map<String, Any?>> {
        val database: RoomDatabase = when (kind) {
            1 -> (dao as AppUsageDao).database as RoomDatabase
            else -> (dao as ScreenTimeDao).database
        }
        val rows = ArrayList<Map<String, Any?>>()
        database.query(query).use { cursor ->
            while (cursor.moveToNext()) {
                val row = LinkedHashMap<String, Any?>()
                for (i in 0 until cursor.columnCount) {
                    row[cursor.getColumnName(i)] = when (cursor.getType(i)) {
                        android.database.Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(i)
                        android.database.Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(i)
                        android.database.Cursor.FIELD_TYPE_NULL -> null
                        else -> cursor.getString(i)
                    }
                }
                rows.add(row)
            }
        }
        return rows
    }
}
