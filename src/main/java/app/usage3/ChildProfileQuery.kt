/*
 * Runs a prepared Room query against the `ParentalControlDatabase_Impl` held in `database.source`
 * and turns each result row into a `SettingsBuilder`, copying seventeen columns by name. The
 * `mode` value picks the shape of the result: mode 0 reads every row into a list, and any other
 * value reads only the first row inside a transaction and returns it or null. Column indices are
 * resolved once per call, and then the same field-by-field mapping fills each builder. The cursor
 * is always closed before `call` returns or throws, and the `RoomSQLiteQuery` is released only in
 * `finalize`.
 */
package app.usage3

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import appcore.AppCore
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import java.util.concurrent.Callable

/**
 * The mapping assigns columns to builder fields by position in the code, not by similar names; for
 * example `photo` goes to `name` and `creation_time` goes to `note`.
 */
class ChildProfileQuery(
    @JvmField val database: UserStore,
    @JvmField val query: RoomSQLiteQuery,
    @JvmField val mode: Int
) : Callable<Any?> {

    /**
     * Callers must cast the result according to `mode`, because the declared return type is
     * `Any?`.
     */
    override fun call(): Any? {
        when (mode) {
            0 -> {
                // The `as` cast throws ClassCastException if the store's source is any other
                // database type.
                val db = database.source as ParentalControlDatabase_Impl
                val cursor = DBUtil.query(db, query, false, null)
                try {
                    // Each lookup throws if its column is missing from the result set, so a
                    // renamed column fails here and is never read silently from the wrong index.
                    val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
                    val nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name")
                    val photoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photo")
                    val colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color")
                    val birthDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "birth_date")
                    val friendIndex = CursorUtil.getColumnIndexOrThrow(cursor, "friend")
                    val showContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "show_content_page")
                    val showRecommendedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "show_recommended_app")
                    val locationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storage_location")
                    val timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creation_time")
                    val themeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "theme")
                    val activeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "use_screen_time")
                    val visibleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "use_app_in_sleep")
                    val leftAppIndex = CursorUtil.getColumnIndexOrThrow(cursor, "left_app_in_sleep")
                    val rightAppIndex = CursorUtil.getColumnIndexOrThrow(cursor, "right_app_in_sleep")
                    val hiddenLeftIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enable_left_app_in_sleep")
                    val hiddenRightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enable_right_app_in_sleep")
                    
                    // The list is sized from `cursor.count`, so an empty result gives an empty
                    // list, never null.
                    val list = ArrayList<SettingsBuilder>(cursor.count)
                    while (cursor.moveToNext()) {
                        val builder = SettingsBuilder()
                        builder.id = cursor.getInt(idIndex)
                        builder.title = cursor.getString(nameIndex)
                        // Only photo, theme and the two sleep-app columns are checked for SQL NULL
                        // and mapped to a Kotlin null; the other text columns are read directly.
                        builder.name = if (cursor.isNull(photoIndex)) null else cursor.getString(photoIndex)
                        builder.summary = cursor.getString(colorIndex)
                        // The raw long in `birth_date` is passed to
                        // `AppCore.localDateFromEpochDay` to build the date.
                        builder.date = AppCore.localDateFromEpochDay(cursor.getLong(birthDateIndex))
                        builder.label = cursor.getString(friendIndex)
                        // Integer flags become booleans by comparing against zero, so a stored 2
                        // reads as true and only 0 reads as false.
                        builder.enabled = cursor.getInt(showContentIndex) != 0
                        builder.locked = cursor.getInt(showRecommendedIndex) != 0
                        builder.level = cursor.getInt(locationIndex)
                        builder.note = cursor.getString(timeIndex)
                        builder.tag = if (cursor.isNull(themeIndex)) null else cursor.getString(themeIndex)
                        builder.active = cursor.getInt(activeIndex) != 0
                        builder.visible = cursor.getInt(visibleIndex) != 0
                        builder.owner = if (cursor.isNull(leftAppIndex)) null else cursor.getString(leftAppIndex)
                        builder.category = if (cursor.isNull(rightAppIndex)) null else cursor.getString(rightAppIndex)
                        builder.pinned = cursor.getInt(hiddenLeftIndex) != 0
                        builder.hidden = cursor.getInt(hiddenRightIndex) != 0
                        list.add(builder)
                    }
                    // The list is returned from inside the try, so the finally block closes the
                    // cursor after every row has been copied.
                    return list
                } finally {
                    cursor.close()
                }
            }
            else -> {
                val db = database.source as ParentalControlDatabase_Impl
                // The transaction opens before the query runs. The cursor is closed in the inner
                // finally block, and only after that does the outer finally block end the
                // transaction.
                db.beginTransaction()
                try {
                    val cursor = DBUtil.query(db, query, false, null)
                    try {
                        val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
                        val nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name")
                        val photoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photo")
                        val colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color")
                        val birthDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "birth_date")
                        val friendIndex = CursorUtil.getColumnIndexOrThrow(cursor, "friend")
                        val showContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "show_content_page")
                        val showRecommendedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "show_recommended_app")
                        val locationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storage_location")
                        val timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creation_time")
                        val themeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "theme")
                        val activeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "use_screen_time")
                        val visibleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "use_app_in_sleep")
                        val leftAppIndex = CursorUtil.getColumnIndexOrThrow(cursor, "left_app_in_sleep")
                        val rightAppIndex = CursorUtil.getColumnIndexOrThrow(cursor, "right_app_in_sleep")
                        val hiddenLeftIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enable_left_app_in_sleep")
                        val hiddenRightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enable_right_app_in_sleep")
                        
                        // Only the first row is mapped, and any later rows are ignored; a result
                        // with no rows yields null.
                        val result = if (cursor.moveToFirst()) {
                            val builder = SettingsBuilder()
                            builder.id = cursor.getInt(idIndex)
                            builder.title = cursor.getString(nameIndex)
                            builder.name = if (cursor.isNull(photoIndex)) null else cursor.getString(photoIndex)
                            builder.summary = cursor.getString(colorIndex)
                            builder.date = AppCore.localDateFromEpochDay(cursor.getLong(birthDateIndex))
                            builder.label = cursor.getString(friendIndex)
                            builder.enabled = cursor.getInt(showContentIndex) != 0
                            builder.locked = cursor.getInt(showRecommendedIndex) != 0
                            builder.level = cursor.getInt(locationIndex)
                            builder.note = cursor.getString(timeIndex)
                            builder.tag = if (cursor.isNull(themeIndex)) null else cursor.getString(themeIndex)
                            builder.active = cursor.getInt(activeIndex) != 0
                            builder.visible = cursor.getInt(visibleIndex) != 0
                            builder.owner = if (cursor.isNull(leftAppIndex)) null else cursor.getString(leftAppIndex)
                            builder.category = if (cursor.isNull(rightAppIndex)) null else cursor.getString(rightAppIndex)
                            builder.pinned = cursor.getInt(hiddenLeftIndex) != 0
                            builder.hidden = cursor.getInt(hiddenRightIndex) != 0
                            builder
                        } else {
                            null
                        }
                        // The transaction is marked successful even when no row was found. It is
                        // skipped only when the query or the mapping throws, and in that case
                        // `endTransaction` rolls it back.
                        db.setTransactionSuccessful()
                        return result
                    } finally {
                        cursor.close()
                    }
                } finally {
                    db.endTransaction()
                }
            }
        }
    }

    /**
     * The query is released only when the object is finalized, so `call` can run any number of
     * times before then with the same bound query.
     */
    fun finalize() {
        when (mode) {
            0 -> query.release()
            else -> query.release()
        }
    }
}
