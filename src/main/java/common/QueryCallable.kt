/*
 * Runs one of nine fixed jobs chosen by kind when call() is invoked, casting source and query to
 * whatever that job needs. Kind 0 loads a Lottie composition synchronously from an asset; every
 * other kind runs a RoomSQLiteQuery against the database reached through source and maps the
 * cursor rows into result objects. Each database branch opens its cursor with DBUtil.query, closes
 * it through use, and looks up each named column once before the row loop. A kind paired with the
 * wrong source or query type fails with ClassCastException at the cast. finalize releases the
 * query objects of the database kinds.
 */
package common

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import app.usage3.AppDao
import app.usage3.AppModelHolder
import app.usage3.AppSdkManager
import app.usage3.AppUsageDao
import app.usage3.AppUsageRecord
import app.usage3.BedTime
import app.usage3.ContactDao
import app.usage3.FilterSettings
import app.usage3.LongPair
import app.usage3.ParentalControlDaos
import app.usage3.SessionRegistry
import app.usage3.TypeContext
import app.usage3.UsageRecordBuilder
import util.Converters
import app.monitor.AppEntry
import app.monitor.AppDao as AppEntryDao
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.sec.android.app.torverel.data.parentalcontrol.database.Curation
import com.sec.android.app.torverel.data.parentalcontrol.database.CurationApp
import com.sec.android.app.torverel.data.parentalcontrol.database.CurationInfo
import java.util.concurrent.Callable

/**
 * kind picks the branch in call(). source is the object the branch reads its view or database
 * from. query is an asset name String for kind 0 and a RoomSQLiteQuery for every other kind. Every
 * kind not matched by 0 to 7 falls into the else branch.
 */
class QueryCallable(val kind: Int, val source: Any, val query: Any) : Callable<Any?> {

    /**
     * The result is untyped, so the caller must cast it to the branch's type. Kind 0 returns
     * Lottie's result wrapper, kind 7 returns one object or null, and the other kinds return an
     * ArrayList that is empty when the query matches no rows.
     */
    override fun call(): Any? {

        when (kind) {

            0 -> {

                val str = query as String
                val anim = source as LottieAnimationView
                // Cached compositions are keyed by asset name; otherwise no cache key is used
                return if (anim.cacheComposition)
                    // With caching on, the asset name becomes part of the cache key, so
                    // "loading.json" is stored under "asset_loading.json" and another view loading
                    // the same asset can reuse it. With caching off, the null key leaves the cache
                    // untouched.
                    LottieCompositionFactory.fromAssetSync(anim.context, str, "asset_$str")
                else
                    LottieCompositionFactory.fromAssetSync(anim.context, str, null)
            }

            1 -> {

                val d = source as AppUsageDao
                val st = query as RoomSQLiteQuery
                val db = d.database as RoomDatabase

                // false asks DBUtil not to copy the cursor, and null means the query cannot be
                // cancelled. use closes the cursor whether the loop returns normally or a read
                // throws.
                DBUtil.query(db, st, false, null).use {

                    // getColumnIndexOrThrow fails if the SELECT lacks a column, so the query must
                    // return all eight columns under exactly these names, in any order.
                    val mId = CursorUtil.getColumnIndexOrThrow(it, "_id")
                    val mDeviceId = CursorUtil.getColumnIndexOrThrow(it, "kid_id")
                    val mDate = CursorUtil.getColumnIndexOrThrow(it, "date")
                    val mName = CursorUtil.getColumnIndexOrThrow(it, "package_name")
                    val mUseTime = CursorUtil.getColumnIndexOrThrow(it, "used_time")
                    val mLimitType = CursorUtil.getColumnIndexOrThrow(it, "limit_type")
                    val mStartTime = CursorUtil.getColumnIndexOrThrow(it, "start_time")
                    val mEndTime = CursorUtil.getColumnIndexOrThrow(it, "end_time")
                    val list = ArrayList<UsageRecordBuilder>(it.count)

                    while (it.moveToNext()) {

                        val b = UsageRecordBuilder()
                        b.id = it.getInt(mId)
                        b.kidId = it.getInt(mDeviceId)
                        // The date column is stored as a long, and
                        // Converters.localDateFromEpochDay turns it into the record's date object.
                        b.date = Converters.localDateFromEpochDay(it.getLong(mDate))
                        b.packageName = it.getString(mName)
                        b.usedTime = it.getLong(mUseTime)
                        b.limitType = it.getInt(mLimitType)
                        b.startTime = it.getLong(mStartTime)
                        b.endTime = it.getLong(mEndTime)
                        list += b
                    }
                    return list
                }
            }

            2 -> {

                val d = source as AppDao
                val st = query as RoomSQLiteQuery
                val db = d.database as RoomDatabase

                DBUtil.query(db, st, false, null).use {

                    val mId = CursorUtil.getColumnIndexOrThrow(it, "_id")
                    val mDeviceId = CursorUtil.getColumnIndexOrThrow(it, "kid_id")
                    val mName = CursorUtil.getColumnIndexOrThrow(it, "package_name")
                    val mComponentName = CursorUtil.getColumnIndexOrThrow(it, "component_name")
                    val mCell = CursorUtil.getColumnIndexOrThrow(it, "cell")

                    val list = ArrayList<AppModelHolder>(it.count)
                    while (it.moveToNext()) {

                        val p = AppModelHolder()
                        p.lastUsed = it.getLong(mId)
                        p.kidId = it.getInt(mDeviceId)
                        p.label = it.getString(mName)
                        // component_name is read only when it is not SQL NULL, so the field stays
                        // null for such rows. The other columns are read without a null check.
                        p.packageName = if (it.isNull(mComponentName)) null else it.getString(mComponentName)
                        p.minutes = it.getInt(mCell)
                        list += p
                    }
                    return list
                }
            }

            3 -> {

                val d = source as SessionRegistry
                val st = query as RoomSQLiteQuery
                val db = d.database as RoomDatabase

                DBUtil.query(db, st, false, null).use {

                    val mId = CursorUtil.getColumnIndexOrThrow(it, "_id")
                    val mDeviceId = CursorUtil.getColumnIndexOrThrow(it, "kid_id")
                    val mTitle = CursorUtil.getColumnIndexOrThrow(it, "title")
                    val mStartTime = CursorUtil.getColumnIndexOrThrow(it, "start_time")
                    val mEndTime = CursorUtil.getColumnIndexOrThrow(it, "end_time")
                    val mEnabled = CursorUtil.getColumnIndexOrThrow(it, "enable")
                    val mDayValues0 = CursorUtil.getColumnIndexOrThrow(it, "monday")
                    val mDayValues1 = CursorUtil.getColumnIndexOrThrow(it, "tuesday")
                    val mDayValues2 = CursorUtil.getColumnIndexOrThrow(it, "wednesday")
                    val mDayValues3 = CursorUtil.getColumnIndexOrThrow(it, "thursday")
                    val mDayValues4 = CursorUtil.getColumnIndexOrThrow(it, "friday")
                    val mDayValues5 = CursorUtil.getColumnIndexOrThrow(it, "saturday")
                    val mDayValues6 = CursorUtil.getColumnIndexOrThrow(it, "sunday")
                    val list = ArrayList<BedTime>(it.count)

                    while (it.moveToNext()) {

                        val p = BedTime()
                        p.id = it.getInt(mId)
                        p.kidId = it.getInt(mDeviceId)
                        p.title = it.getString(mTitle)
                        // start_time and end_time may be NULL. In that case a null Int reaches
                        // Converters.toLocalTime, and that method decides the resulting time.
                        val tmp2 = if (it.isNull(mStartTime)) null else it.getInt(mStartTime)
                        p.startTime = Converters.toLocalTime(tmp2)
                        val tmp3 = if (it.isNull(mEndTime)) null else it.getInt(mEndTime)
                        p.endTime = Converters.toLocalTime(tmp3)
                        // The flags are stored as integers, and any nonzero value counts as true.
                        // For example, 1 or 2 gives true and 0 gives false.
                        p.enable = it.getInt(mEnabled) != 0
                        p.monday = it.getInt(mDayValues0) != 0
                        p.tuesday = it.getInt(mDayValues1) != 0
                        p.wednesday = it.getInt(mDayValues2) != 0
                        p.thursday = it.getInt(mDayValues3) != 0
                        p.friday = it.getInt(mDayValues4) != 0
                        p.saturday = it.getInt(mDayValues5) != 0
                        p.sunday = it.getInt(mDayValues6) != 0
                        list += p
                    }
                    return list
                }
            }

            4 -> {

                val d = source as ContactDao
                val st = query as RoomSQLiteQuery
                // Unlike the other branches, this one reaches its database through owner.
                val db = d.owner as RoomDatabase

                DBUtil.query(db, st, false, null).use {

                    val mId = CursorUtil.getColumnIndexOrThrow(it, "_id")
                    val mDeviceId = CursorUtil.getColumnIndexOrThrow(it, "kid_id")
                    val mContactId = CursorUtil.getColumnIndexOrThrow(it, "contact_id")
                    val mName = CursorUtil.getColumnIndexOrThrow(it, "name")
                    val mNumberId = CursorUtil.getColumnIndexOrThrow(it, "number_id")
                    val mPhotoId = CursorUtil.getColumnIndexOrThrow(it, "photo_id")
                    val mClipartId = CursorUtil.getColumnIndexOrThrow(it, "clipart_id")
                    val list = ArrayList<AppUsageRecord>(it.count)

                    while (it.moveToNext()) {

                        val p = AppUsageRecord()
                        p.id = it.getLong(mId)
                        p.kidId = it.getInt(mDeviceId)
                        p.date = it.getLong(mContactId)
                        // name, number_id and photo_id may be NULL and then give null fields.
                        // clipart_id is read directly as an Int.
                        p.packageName = if (it.isNull(mName)) null else it.getString(mName)
                        p.usedTime = if (it.isNull(mNumberId)) null else it.getLong(mNumberId)
                        p.timeLimit = if (it.isNull(mPhotoId)) null else it.getLong(mPhotoId)
                        p.limitType = it.getInt(mClipartId)
                        list += p
                    }
                    return list
                }
            }

            5 -> {

                val d = source as TypeContext
                val st = query as RoomSQLiteQuery
                val db = d.database

                DBUtil.query(db, st, false, null).use {

                    val list = ArrayList<LongPair>(it.count)

                    while (it.moveToNext()) {

                        val p = LongPair()
                        // Columns are read by position, not by name, so the query's first and
                        // second selected columns decide which value lands in first and which in
                        // second. A query returning fewer than two columns makes getLong fail.
                        p.first = it.getLong(0)
                        p.second = it.getLong(1)
                        list += p
                    }
                    return list
                }
            }

            6 -> {

                val m = source as AppSdkManager
                val st = query as RoomSQLiteQuery
                val db: RoomDatabase = m.host as RoomDatabase

                // The transaction covers both cursor passes and the loadCurationApps call, so all
                // three see the same data. setTransactionSuccessful is reached only after the
                // whole list is built, so a throw leaves the transaction unmarked and the
                // endTransaction in finally rolls it back.
                db.beginTransaction()
                try {
                    // This is the only branch that passes true, which lets DBUtil copy the
                    // cursor's rows before they are read.
                    DBUtil.query(db, st, true, null).use { cur ->

                        val mKeyword = CursorUtil.getColumnIndexOrThrow(cur, "keyword")
                        val mTitle = CursorUtil.getColumnIndexOrThrow(cur, "title")
                        val mPriority = CursorUtil.getColumnIndexOrThrow(cur, "priority")
                        val mBannerUrl = CursorUtil.getColumnIndexOrThrow(cur, "banner_url")
                        val map = ArrayMap<String, ArrayList<CurationApp>>()

                        // One empty app list per keyword, filled in by the manager below
                        while (cur.moveToNext()) {
                            val keyword = cur.getString(mKeyword)
                            // A keyword that repeats across rows gets an entry only once. Rows
                            // with keywords "a", "b", "a" leave a map of two keys, each holding an
                            // empty list.
                            if (map[keyword] == null) {
                                map[keyword] = ArrayList()
                            }
                        }

                        // Rewinding to before the first row makes the next moveToNext land on row
                        // 0. Without it the second loop would start past the end and build an
                        // empty list.
                        cur.moveToPosition(-1)
                        // The map must already hold every keyword as a key when this is called,
                        // because the app lists are filled into the map itself rather than
                        // returned.
                        m.loadCurationApps(map)
                        val list = ArrayList<Curation>(cur.count)

                        while (cur.moveToNext()) {

                            val p = CurationInfo().apply {
                                keyword = cur.getString(mKeyword)
                                title = if (cur.isNull(mTitle)) null else cur.getString(mTitle)
                                priority = if (cur.isNull(mPriority)) null else cur.getString(mPriority)
                                bannerURL = if (cur.isNull(mBannerUrl)) null else cur.getString(mBannerUrl)
                            }

                            // Rows sharing a keyword receive the same ArrayList instance, so a
                            // change to one Curation's appList shows up in the others. A keyword
                            // with no map entry gets a fresh empty list instead.
                            val appList = map[cur.getString(mKeyword)] ?: ArrayList()
                            val item = Curation()
                            item.curationInfo = p
                            item.appList = appList
                            list += item
                        }
                        db.setTransactionSuccessful()
                        return list
                    }
                } finally {
                    db.endTransaction()
                }
            }

            7 -> {

                val d = source as ParentalControlDaos
                val st = query as RoomSQLiteQuery
                val db = d.database

                DBUtil.query(db, st, false, null).use {

                    val mId = CursorUtil.getColumnIndexOrThrow(it, "_id")
                    val mDeviceId = CursorUtil.getColumnIndexOrThrow(it, "kid_id")
                    val mType = CursorUtil.getColumnIndexOrThrow(it, "screen_time_type")
                    val mEverydayLimit = CursorUtil.getColumnIndexOrThrow(it, "everyday_limit")
                    val mMonLimit = CursorUtil.getColumnIndexOrThrow(it, "monday_limit")
                    val mTueLimit = CursorUtil.getColumnIndexOrThrow(it, "tuesday_limit")
                    val mWedLimit = CursorUtil.getColumnIndexOrThrow(it, "wednesday_limit")
                    val mThuLimit = CursorUtil.getColumnIndexOrThrow(it, "thursday_limit")
                    val mFriLimit = CursorUtil.getColumnIndexOrThrow(it, "friday_limit")
                    val mSatLimit = CursorUtil.getColumnIndexOrThrow(it, "saturday_limit")
                    val mSunLimit = CursorUtil.getColumnIndexOrThrow(it, "sunday_limit")
                    var list: FilterSettings? = null

                    // Only the first row is read. An empty result returns null, and any rows after
                    // the first are ignored.
                    if (it.moveToFirst()) {
                        list = FilterSettings().also { p ->
                            p.state = it.getInt(mId)
                            p.count = it.getInt(mDeviceId)
                            p.index = it.getInt(mType)
                            p.weekdayMask = it.getInt(mEverydayLimit)
                            p.startHourMask = it.getInt(mMonLimit)
                            p.endHourMask = it.getInt(mTueLimit)
                            p.appMask = it.getInt(mWedLimit)
                            p.webMask = it.getInt(mThuLimit)
                            p.mediaMask = it.getInt(mFriLimit)
                            p.callMask = it.getInt(mSatLimit)
                            p.notifyMask = it.getInt(mSunLimit)
                        }
                    }

                    return list
                }
            }

            else -> {

                // This branch handles kind 8 and every other kind not listed above.
                val d = source as AppEntryDao
                val st = query as RoomSQLiteQuery
                val db = d.database as RoomDatabase

                DBUtil.query(db, st, false, null).use {

                    val mId = CursorUtil.getColumnIndexOrThrow(it, "_id")
                    val mDeviceId = CursorUtil.getColumnIndexOrThrow(it, "kid_id")
                    val mName = CursorUtil.getColumnIndexOrThrow(it, "package_name")
                    val mComponentName = CursorUtil.getColumnIndexOrThrow(it, "component_name")
                    val mCell = CursorUtil.getColumnIndexOrThrow(it, "cell")
                    val mTitle = CursorUtil.getColumnIndexOrThrow(it, "app_title")
                    val mIcon = CursorUtil.getColumnIndexOrThrow(it, "icon_name")
                    val mRemovable = CursorUtil.getColumnIndexOrThrow(it, "removable")
                    val list = ArrayList<AppEntry>(it.count)

                    while (it.moveToNext()) {

                        val p = AppEntry()
                        p.rowId = it.getLong(mId)
                        p.kidId = it.getInt(mDeviceId)
                        p.packageName = it.getString(mName)
                        p.componentName = if (it.isNull(mComponentName)) null else it.getString(mComponentName)
                        p.cell = it.getInt(mCell)
                        p.appTitle = if (it.isNull(mTitle)) null else it.getString(mTitle)
                        p.iconName = if (it.isNull(mIcon)) null else it.getString(mIcon)
                        // removable is read as a String and becomes null when the column is NULL.
                        p.removable = if (it.isNull(mRemovable)) null else it.getString(mRemovable)
                        list += p
                    }
                    return list
                }
            }
        }
    }

    /**
     * Kinds 1 to 8 hold a RoomSQLiteQuery, and release() hands it back to Room's shared pool, so
     * call() must not run after this. Kind 0 holds a String and is skipped.
     */
    fun finalize() {

        when (kind) {

            1, 2, 3, 4, 5, 6, 7, 8 -> (query as RoomSQLiteQuery).release()
        }
    }
}

/** LottieAnimationView keeps cacheComposition private (true unless setCacheComposition(false)); kind 0 reads it. */
private val LottieAnimationView.cacheComposition: Boolean
    get() = LottieAnimationView::class.java.getDeclaredField("cacheComposition").let { it.isAccessible = true; it.getBoolean(this) }
