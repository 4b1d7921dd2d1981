package app.parentalcontrol.dispatch

import android.database.sqlite.SQLiteDatabase
import callback.MediaCallback
import profile.MediaImportHost
import config.options.AppInfo2
import query.QueryArgs
import java.time.DayOfWeek
import java.util.EnumSet

/**
 * Hands the parent's screens their data: [kind] picks the source, [target] holds what that source
 * works on (for the media and contacts loaders, kind 29, the query helper). The media queries are
 * answered by the loaders that extend this class; other kinds have none.
 */
open class ParentalControlDispatcher @JvmOverloads constructor(
    @JvmField val kind: Int,
    params: Any? = null,
) : MediaImportHost {
    @JvmField
    var target: Any? = params

    /** The rows of the given media type (1 images, 2 videos, ...) that the queries find. */
    open fun queryMediaList(mediaType: Int, parameter: Array<out QueryArgs>): List<AppInfo2> =
        throw UnsupportedOperationException("source $kind has no media")

    fun queryItems(mediaType: Int, parameter: Array<out QueryArgs>): List<AppInfo2> = queryMediaList(mediaType, parameter)

    /** Like [queryMediaList], but hands the rows to [callback]. */
    open fun loadItems(callback: MediaCallback, mediaType: Int, parameter: Array<out QueryArgs>): Unit =
        throw UnsupportedOperationException("source $kind has no media")

    /** The id of the phone number to call for a contact, 0 when it has none. */
    open fun getPrimaryPhoneId(contactId: Long): Long =
        throw UnsupportedOperationException("source $kind has no contacts")

    /** The clipart picker's source (kind 9) hands its state on to the editor it holds. */
    override fun onExpandStateChanged(expanded: Boolean) =
        (target as? MediaImportHost ?: throw UnsupportedOperationException("source $kind has no clipart picker"))
            .onExpandStateChanged(expanded)

    override fun updateButtonVisibility(visible: Boolean) =
        (target as? MediaImportHost ?: throw UnsupportedOperationException("source $kind has no clipart picker"))
            .updateButtonVisibility(visible)

    /** The days of the week that the bedtimes of [kidId] are set on, Monday first. */
    fun getBedTimeDaysOfWeek(kidId: Int): List<DayOfWeek> {
        val days = EnumSet.noneOf(DayOfWeek::class.java)
        val file = android.app.ActivityThread.currentApplication().getDatabasePath("parental_control_provider.db")
        if (!file.exists()) {
            return emptyList()
        }
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT * FROM bed_time WHERE kid_id = ?", arrayOf(kidId.toString())).use { cursor ->
                while (cursor.moveToNext()) {
                    DayOfWeek.values().filterTo(days) { cursor.getInt(cursor.getColumnIndexOrThrow(it.name.lowercase())) != 0 }
                }
            }
        }
        return days.toList()
    }

    companion object {
        /** The app_usage row of a usage; a new row gets id 0, so the database picks its key. */
        @JvmStatic
        fun toEntity(usage: garririo.domain.model.AppUsage, isNew: Boolean) = app.usage3.UsageRecordBuilder().apply {
            id = if (isNew) 0 else usage.id
            userId = usage.kidId
            date = usage.date
            durationMillis = usage.time
            name = usage.packageName ?: ""
            enabledFlag = if (usage.usageInSleep) 1 else 0
        }
    }
}
