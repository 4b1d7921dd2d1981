/*
 * Room migration from schema 5 to 6 that, only for four country codes, moves surplus hotseat rows
 * of ApplicationWhitelist onto the home pages and then gives every kid one new hotseat row for a
 * country-specific package. It first counts the rows at pageNo -99 per kid_id in sparseKidId and
 * keeps in sparseLastComp one title for each kid over the limit. For each such kid it then finds
 * the highest page and position and moves that title just after them. Finally it deletes that
 * package for every kid and, in a transaction, inserts it once per distinct kid_id at the hotseat
 * slot given by maxPosition.
 */
package app.db

import android.annotation.SuppressLint
import com.samsung.android.compat.SemSystemProperties
import android.util.SparseArray
import android.util.SparseIntArray
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.bitmap.PackageUtils
import app.kidsmode.util.KidsModeUtils

class HotseatMigration : Migration(5, 6) {
    @JvmField
    val countryCode = SemSystemProperties.get("ro.csc.countryiso_code")
    /**
     * Hotseat slot index as text, 4 on tablets and 2 otherwise; it is parsed for the count check
     * and written unchanged into the insert SQL.
     */
    @JvmField
    val maxPosition =
        if (isTablet()) "4" else "2"

    @SuppressLint("Range")
    override fun migrate(database: SupportSQLiteDatabase) {
        // A null countryCode is not in the list, so a missing property also ends the migration
        // without changes, and Room still treats the schema as version 6.
        if (!listOf<String?>("US", "CA", "MX", "KR")
                .contains(countryCode)
        ) {
            KidsModeUtils.logInfo("a", "stop migration because of country ISO code")
            return
        }

        KidsModeUtils.logInfo("a", "start migration")

        // Counts hotseat rows per kid_id; sparseLastComp holds the title to relocate for each kid
        // whose count passed maxPosition.
        val sparseKidId = SparseIntArray()
        val sparseLastComp = SparseArray<String?>()

        // getting last app in hotseat
        try {
            val cursor =
                database.query("SELECT * FROM ApplicationWhitelist WHERE pageNo = -99")
            cursor.use { cursor1 ->
                while (cursor1.moveToNext()) {
                    val kidId =
                        cursor1.getString(cursor1.getColumnIndex("kid_id")).toInt()
                    val cls =
                        cursor1.getString(cursor1.getColumnIndex("title"))
                    // A kid's first row sets the count to 1 without a check, so only later rows
                    // can pass the limit; with maxPosition "2" the third row's title is stored and
                    // a fourth overwrites it, leaving the last row read.
                    if (sparseKidId.indexOfKey(kidId) >= 0) {
                        val cnt = sparseKidId[kidId] + 1
                        sparseKidId.put(kidId, cnt)
                        if (cnt > maxPosition.toInt()) {
                            sparseLastComp.put(kidId, cls)
                        }
                    } else {
                        sparseKidId.put(kidId, 1)
                    }
                }
            }
        } catch (e: Exception) {
            KidsModeUtils.logWarning("a", "get last app in hotseat. " + e.message)
        }

        val count = sparseLastComp.size()
        for (i in 0 until count) {
            val key = sparseLastComp.keyAt(i)
            val comp = sparseLastComp.valueAt(i)
            val kidId = key.toString()

            var maxPageNo = 0
            // This local shadows the field: inside the loop it is the highest position on the
            // kid's last page, not the hotseat limit.
            var maxPosition = 0

            try {
                // The subquery casts pageNo to a number so MAX compares numerically; the outer
                // query then returns all of the kid's rows on that last page.
                val cursor = database.query(
                    "SELECT * FROM ApplicationWhitelist WHERE kid_id = " + kidId + " " +
                            "AND pageNo IN (SELECT MAX(CAST(pageNo AS UNSIGNED)) " +
                            "FROM ApplicationWhitelist WHERE kid_id = " + kidId + ")"
                )
                cursor.use { cursor1 ->
                    if (!cursor1.moveToFirst()) {
                        return@use
                    }
                    // If the kid has no rows or the query fails, both values stay 0 and the app
                    // lands on page 0 at position 1.
                    maxPageNo = cursor1.getString(cursor1.getColumnIndex("pageNo")).toInt()

                    do {
                        val position =
                            cursor1.getString(cursor1.getColumnIndex("position")).toInt()
                        if (position > maxPosition) {
                            maxPosition = position
                        }
                    } while (cursor1.moveToNext())
                }
            } catch (e: Exception) {
                KidsModeUtils.logWarning("a", "get max location. " + e.message)
            }

            KidsModeUtils.logInfo(
                "a",
                "maxPage : $maxPageNo maxPos : $maxPosition"
            )

            var newMaxPageNo = maxPageNo
            var newMaxPosition = maxPosition

            // Last position index on a page: 9 on tablets, 8 otherwise. A full page sends the app
            // to the next page at position 0; on a phone, page 3 with max 8 gives page 4 position
            // 0, while max 5 gives page 3 position 6.
            val maxPos = if (isTablet()) 9 else 8
            if (maxPosition != maxPos) {
                ++newMaxPosition
            } else {
                ++newMaxPageNo
                newMaxPosition = 0
            }

            KidsModeUtils.logInfo(
                "a",
                "new page : " + newMaxPageNo + " pos : " + newMaxPosition
            )

            KidsModeUtils.logInfo(
                "a",
                "package($comp) moved from hotseat to home kidId : $kidId"
            )
            // Only this kid's hotseat row with the stored title is moved; the title is bound as a
            // parameter and the numbers are joined into the SQL.
            database.execSQL(
                "UPDATE ApplicationWhitelist SET pageNo = "
                        + newMaxPageNo + " , position = "
                        + newMaxPosition + " WHERE kid_id = " + kidId + " AND pageNo = -99 AND title = ?",
                arrayOf<Any?>(comp)
            )
        }

        // insert last hotseat application info to last position
        val hotseatAppPackageName =
            if ("KR".equals(countryCode, ignoreCase = true)) "com.bluepin.kidsworldkrinkidsmode" else "com.samsung.kidsplay"
        // Removes the package for all kids before adding it back to each hotseat. This delete runs
        // outside the transaction below.
        database.delete("ApplicationWhitelist", "title=?", arrayOf<String?>(hotseatAppPackageName))
        val componentName = PackageUtils.getLaunchComponentName(hotseatAppPackageName!!)
        database.beginTransaction()
        try {
            try {
                // Kids are read after the delete, so a kid whose only row was this package gets no
                // new hotseat row.
                val cursor = database.query("SELECT DISTINCT kid_id FROM ApplicationWhitelist")
                cursor.use { cursor1 ->
                    while (cursor1.moveToNext()) {
                        database.execSQL(
                            "INSERT INTO ApplicationWhitelist (kid_id, cell, title, componentName, pageNo, position)" +
                                    " VALUES (" + cursor1.getString(
                                cursor1.getColumnIndex("kid_id")
                            ) + ", -1, '" + hotseatAppPackageName + "', '" + componentName + "', -99, " +
                                    this.maxPosition + ")"
                        )
                    }
                    KidsModeUtils.logInfo(
                        "a",
                        "insertNewLastHotseat cursor cnt : " + cursor1.getCount()
                    )
                    // Marks success only after every insert; an exception skips this, so
                    // endTransaction rolls back all the inserts while the delete above stays.
                    database.setTransactionSuccessful()
                }
            } catch (e: Exception) {
                KidsModeUtils.logWarning("a", "insertNewLastHotseat. " + e.message)
            }
        } finally {
            database.endTransaction()
        }
    }

    companion object {
        @JvmStatic
        fun isTablet(): Boolean {
            // runCatching is inline, so the inner return leaves isTablet directly; an exception
            // from the property lookup gives false.
            return runCatching {
                return SemSystemProperties.get("ro.build.characteristics").contains("tablet")
            }.getOrDefault(false)
        }
    }
}
