package app.usage3

import android.content.Context
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase

/**
 * The parental-control database as the usage holders open it. f() and b() both give the app_usage
 * DAO: the holder of kind 3 queries app usage by date through it, and the usage tracker's holder
 * reads and writes the rows through it.
 */
class UsageDatabase(private val database: ParentalControlDatabase) {
    fun f(): AppUsageDao = database.curationDao()

    fun b(): AppUsageDao = database.curationDao()

    companion object {
        @JvmStatic
        fun from(context: Context): UsageDatabase = UsageDatabase(DatabaseProvider.getDatabase(context))
    }
}
