/*
 * Builds the version 7 apps table from the version 6 ApplicationWhitelist rows and then drops the
 * old table. migrate reads the rows ordered by kid and splits them into paged and hotseat apps.
 * Paged apps get consecutive cells that wrap onto a new screen every DisplayConstants.wideSpan
 * cells. Hotseat apps get a fixed screen of -99 and their own counter. Both groups are inserted
 * through insertApp, and for each kid with paged apps but no art studio row the next free paged
 * slot is filled, provided that package is not installed.
 */
package db.migration

import android.content.ContentValues
import android.database.SQLException
import android.util.SparseArray
import android.util.SparseIntArray
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.bitmap.DisplayConstants
import app.bitmap.PackageUtils
import app.kidsmode.util.KidsModeUtils
import app.torverel.media.MediaCheckFilter
import app.torverel.role.ResultConsumer
import app.prefs.DeviceInfo
import app.text.KidsUtils as AppKeyUtils
import config.options.AppInfo2
import java.util.ArrayList
import java.util.Optional

// Moves the ApplicationWhitelist rows into the new apps table, laying out cells per kid
class ApplicationWhitelistMigration : Migration(6, 7) {
    val pagedApps = SparseArray<List<AppInfo2>>()
    val hotseatApps = SparseArray<List<AppInfo2>>()

    override fun migrate(database: SupportSQLiteDatabase) {
        KidsModeUtils.logInfo("a", "start migration")
        // The target table is created before any read, so every insert below has a table to write
        // to.
        database.execSQL("CREATE TABLE apps (_id INTEGER NOT NULL PRIMARY KEY, kid_id INTEGER NOT NULL, package_name TEXT NOT NULL, component_name TEXT, cell INTEGER NOT NULL, FOREIGN KEY (kid_id) REFERENCES users(_id) ON DELETE CASCADE)")
        hotseatApps.clear()
        pagedApps.clear()
        // Query failures are logged and rethrown, so the migration stops before the old table is
        // dropped.
        try {
            // Rows come sorted by kid_id, which keeps each kid's rows together so the per-kid
            // counters below reset only once per kid.
            database.query(
                "SELECT kid_id, title, componentName, pageNo, position, cell FROM ApplicationWhitelist WHERE pageNo < 39 AND (title !='com.sec.kidsplat.media.kidsmedia')ORDER BY kid_id"
            ).use { cursor ->
                if (cursor.moveToFirst()) {
                    KidsModeUtils.logInfo("a", "DB version_6 Cursor count : " + cursor.count)
                    var curScreenId = 0
                    var curCellIndex = 0
                    var hotseatCellCounter = 0
                    var currentKid = -1
                    do {
                        val appInfo = AppInfo2(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getInt(3),
                            cursor.getInt(4),
                            cursor.getInt(5)
                        )

                        // Screen, cell and hotseat counters restart whenever kid_id changes, so
                        // each kid's layout starts at screen 0, cell 0.
                        if (currentKid == -1 || currentKid != appInfo.kidId) {
                            currentKid = appInfo.kidId
                            curScreenId = 0
                            curCellIndex = 0
                            hotseatCellCounter = 0
                        }

                        if (!appInfo.isHotseat()) {
                            // The cell index wraps when it reaches the span; with a span of 4, a
                            // kid's fifth paged app lands on screen 1, cell 0.
                            if (curCellIndex >= DisplayConstants.wideSpan) {
                                curCellIndex = 0
                                curScreenId++
                            }
                            appInfo.screenId = curScreenId
                            appInfo.cellIndex = curCellIndex
                            // A fresh list is stored under the kid for each row, replacing the
                            // previous entry; when an entry exists, it is handed to a
                            // ResultConsumer that is given the fresh list, and then the current
                            // app is appended.
                            val appList = ArrayList<AppInfo2>()
                            if (pagedApps.indexOfKey(appInfo.kidId) >= 0) {
                                Optional.ofNullable(pagedApps[appInfo.kidId])
                                    .ifPresent(ResultConsumer(3, MediaCheckFilter(appList as ArrayList<Any>, 2)))

                            }
                            appList.add(appInfo)
                            pagedApps.put(appInfo.kidId, appList)
                            curCellIndex++
                        } else {
                            // Hotseat apps share one screen value and are numbered by their own
                            // counter, so they never advance curScreenId or curCellIndex.
                            appInfo.screenId = -99
                            appInfo.cellIndex = hotseatCellCounter++
                            val appList2 = ArrayList<AppInfo2>()
                            if (hotseatApps.indexOfKey(appInfo.kidId) >= 0) {
                                Optional.ofNullable(hotseatApps[appInfo.kidId])
                                    .ifPresent(ResultConsumer(2, MediaCheckFilter(appList2 as ArrayList<Any>, 1)))

                            }
                            appList2.add(appInfo)
                            hotseatApps.put(appInfo.kidId, appList2)
                        }
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            KidsModeUtils.logWarning("a", "Exception occurred : " + e.message)
            throw e
        }

        // keyToAdd holds, per kid, the highest linear paged position seen; kids with only hotseat
        // apps never get an entry.
        val keyToAdd = SparseIntArray()
        var insertedCount = 0
        var j = 0
        for (i in 0 until pagedApps.size()) {
            val kidID = pagedApps.keyAt(i)
            val apps = pagedApps[kidID]
            if (apps != null) {
                for (app in apps) {
                    if (insertApp(database, app)) {
                        insertedCount++
                    }
                    // Linear position is screen times span plus cell; with a span of 4, screen 1,
                    // cell 3 gives 7.
                    val appPageType = app.screenId * DisplayConstants.wideSpan + app.cellIndex
                    // Stored when the kid has no entry yet or when this position is larger, so the
                    // maximum survives regardless of list order.
                    if (keyToAdd.indexOfKey(kidID) < 0 || keyToAdd[kidID] < appPageType) {
                        keyToAdd.put(kidID, appPageType)
                    }
                }
            }
        }

        // Hotseat inserts are counted separately in j and only added to the total for the log
        // line.
        for (k in 0 until hotseatApps.size()) {
            for (app in hotseatApps.valueAt(k) as List<AppInfo2>) {
                if (insertApp(database, app)) {
                    j++
                }
            }
        }
        KidsModeUtils.logInfo("a", "insertedCount : " + (insertedCount + j))
        val pi = DeviceInfo.storeUri
        if (!PackageUtils.isPackageExist(
                com.bumptech.glide.d.E().appContext,
                "com.samsung.android.artstudio"
            )
        ) {
            // Runs only when the package is not installed; a kid gets the extra row only if
            // neither its paged nor its hotseat list already has it.
            for (l in 0 until keyToAdd.size()) {
                val kidID = keyToAdd.keyAt(l)
                if (isArtStudioAbsent(pagedApps[kidID] as List<*>?)
                    && isArtStudioAbsent(hotseatApps[kidID] as List<*>?)
                ) {
                    // Takes the slot after the kid's last paged position, then splits it back;
                    // with a span of 4, last position 7 gives 8, which is screen 2, cell 0.
                    val appPageType = keyToAdd.get(kidID) + 1
                    val values = ContentValues()
                    val span = DisplayConstants.wideSpan
                    values.put(
                        "_id",
                        AppKeyUtils.generateKidPageKey(
                            kidID,
                            appPageType / span,
                            appPageType % span
                        )
                    )
                    values.put("kid_id", Integer.valueOf(kidID))
                    values.put("package_name", "com.samsung.android.artstudio")
                    values.put("component_name", "")
                    values.put("cell", -1)
                    try {
                        // A failed insert here is logged and skipped, and the migration still
                        // continues.
                        database.insert("apps", 2, values)
                    } catch (e2: SQLException) {
                        KidsModeUtils.logWarning("a", "KidsStudio insertion failed : " + e2.message)
                    }
                }
            }
        }
        // Reached even when single inserts failed, since insertApp and the insert above catch
        // SQLException instead of rethrowing.
        database.execSQL("DROP TABLE ApplicationWhitelist")
    }

    companion object {
        @JvmStatic
        fun insertApp(
            database: SupportSQLiteDatabase, app: AppInfo2
        ): Boolean {
            try {
                val values = ContentValues()
                values.put("_id", AppKeyUtils.generateKeyFromAppModel(app))
                values.put("kid_id", Integer.valueOf(app.kidId))
                values.put("package_name", app.packageName)
                values.put("component_name", app.path)
                values.put("cell", Integer.valueOf(app.packedFlag))
                database.insert("apps", 2, values)
                return true
            } catch (e: SQLException) {
                KidsModeUtils.logWarning("a", "Insert exception. " + e.message)
                return false

            }
        }

        @JvmStatic
        fun isArtStudioAbsent(apps: List<*>?): Boolean {
            if (apps != null && apps.isNotEmpty()) {
                for (app in apps) {
                    if ("com.samsung.android.artstudio" == (app as AppInfo2).packageName) {
                        return false
                    }
                }
            }
            return true
        }
    }
}
