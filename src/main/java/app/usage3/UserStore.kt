/*
 * A single class implements DataFetcher, ResourceDecoder and Cacheable. Its three untyped fields,
 * source, converter and cache, take a different meaning for each constructor, and each method
 * casts them back to the types that its matching constructor stored. The Context constructor backs
 * startBedtimeScreen, the ParentalControlDatabase_Impl constructor backs the users queries, and
 * the stream constructor backs header and bitmap decoding through an InputStreamRewinder. The
 * ObjectHolder constructor backs newInstance and getType, and the three-argument constructor backs
 * syncAlbumSelection. Calling a method on a store built by another constructor fails at the cast.
 */
package app.usage3

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import com.sec.garririo.domain.dto.apps.AppModel
import app.cache.Cacheable
import app.collection.ConcurrentCache
import com.bumptech.glide.load.data.InputStreamRewinder
import com.bumptech.glide.load.ImageHeaderParserUtils
import app.decoder.ResourceDecoder
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel as AlbumRecord
import app.kidsmode.util.KidsModeUtils
import app.bitmap.IntentHelper
import app.launcher.BitmapSupport
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool as RoleOptions
import app.screen.KidsModeManager
import app.screen.KidsModeState
import screentime.ScreenTimeHelper
import java.io.InputStream as LoaderSource
import app.sync.AlbumSyncer
import app.torverel.local.ObjectHolder
import androidx.core.util.Preconditions
import appcore.AppCore
import injection.DataFetcher
import injection.SessionState
import garririo.domain.model.UsageRecord
import java.lang.reflect.Constructor
import app.usage3.EntityInsertionBinder as EntityAdapter
import app.usage3.UpdateAdapter as ParentalControlDatabaseMigration4To5
import app.usage3.ClearStatement as ParentalControlDatabaseDao

// Serves several roles; which of the three fields hold what depends on the constructor used.
class UserStore : DataFetcher, ResourceDecoder, Cacheable {
    /**
     * Mutable because setData and newInstance replace it after construction.
     */
    var source: Any? = null
    val converter: Any?
    val cache: Any?
    constructor(source: Any?, converter: Any?, cache: Any?) {
        // Used by syncAlbumSelection with an AlbumSyncer as source, a list of stored albums as
        // converter and an IntRef as cache.
        this.source = source
        this.converter = converter
        this.cache = cache
    }
    /**
     * converter is used for the bedtime check and cache for the screen-time check in
     * startBedtimeScreen.
     */
    constructor(videoPath: Context) {
        source = videoPath
        converter = SessionState(2)
        cache = SessionState(1)
    }
    /**
     * getAllUsers, getUserById and deleteUsers cast source back to ParentalControlDatabase_Impl.
     */
    constructor(source: ParentalControlDatabase_Impl) {
        this.source = source
        converter = EntityAdapter(this, source, 16)
        cache = ParentalControlDatabaseMigration4To5(this, source, 7)
        ParentalControlDatabaseDao(source, 28)
    }
    /**
     * Groups usage records by kid id. For example, ids [1, 2] with records whose kidId is 1, 1, 2
     * and 3 give cache {1: [r1, r2], 2: [r3]}. The kid-3 record is dropped, an id without records
     * maps to an empty list, and a repeated id rebuilds the same entry. Each kept record is cast
     * to AppModel, so a record that is not one throws.
     */
    constructor(fileName: ArrayList<Int>, destPath: List<UsageRecord>, videoPath: List<Any?>) {
        this.source = destPath
        this.converter = videoPath
        cache = HashMap<Int, List<AppModel>>()
        for (number in fileName) {
            val intValue = number
            val filtered = (source as List<UsageRecord>).filter { it.kidId == intValue }
            val any8 = this.cache as HashMap<Int, List<AppModel>>
            any8.put(number, filtered.map { it as AppModel })
        }
    }
    /**
     * Both non-stream arguments are null-checked before being stored. The stream is wrapped with
     * the array pool so that it can be rewound to its start and read again by each call below.
     */
    constructor(objectHolder1: LoaderSource, objectHolder2: ArrayList<Any?>, oHolder2: RoleOptions) {
        Preconditions.checkNotNull(oHolder2, "Argument must not be null")
        converter = oHolder2
        Preconditions.checkNotNull(objectHolder2, "Argument must not be null")
        cache = objectHolder2
        source = InputStreamRewinder(objectHolder1, oHolder2)
    }
    /**
     * source stays null here until newInstance or setData fills it.
     */
    constructor(oHolder1: ObjectHolder, destPath: Class<*>) {
        cache = oHolder1
        converter = destPath
    }
    /**
     * This store never reports itself as ready.
     */
    override fun isReady(): Boolean {
        return false
    }
    /**
     * Asks the header parsers held in cache for the image orientation. The stream is rewound
     * first, so repeated calls each read the header from the start.
     */
    override fun loadData(): Int {
        val s2 = cache as List<ImageHeaderParser>
        val input = (source as InputStreamRewinder).rewindAndGet()
        input.reset()
        return ImageHeaderParserUtils.getOrientation(s2, input, converter as RoleOptions)
    }
    /**
     * On the first call, looks up the class's no-argument constructor in the ConcurrentCache held
     * by the ObjectHolder. On a miss it fetches the constructor, makes it accessible so that
     * private constructors also work, and caches it under the class. It then creates the object
     * and keeps it in source, so later calls return the same object. A class without a no-argument
     * constructor makes getDeclaredConstructor throw.
     */
    override fun newInstance(): Any? {
        if (source == null) {
            val any = cache as ObjectHolder
            val any2 = converter as Class<*>
            val any3 = any.value as ConcurrentCache<Any?, Any?>
            var value = any3.get(any2) as Constructor<*>?
            if (value == null) {
                value = any2.getDeclaredConstructor()
                if (!value.isAccessible) {
                    value.isAccessible = true
                }
                any3.put(any2, value)
            }
            source = value.newInstance()
        }
        return source
    }
    /**
     * Options are passed straight to BitmapFactory, so with inJustDecodeBounds set it returns null
     * and only fills in the dimensions; the stream is rewound first so the decode starts at the
     * beginning.
     */
    override fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        val input = (source as InputStreamRewinder).rewindAndGet()
        input.reset()
        return BitmapFactory.decodeStream(input, null, options)
    }
    /**
     * On an ObjectHolder store, a non-null value set here is returned by newInstance without
     * building a new object.
     */
    override fun setData(value: Any?): Any? {
        source = value
        return value
    }
    override fun resetLimit() {
        // The stream's mark limit is fixed at the size of its buffer.
        (source as InputStreamRewinder).fixMarkLimits()
    }
    override fun clearCache() {

    }
    /**
     * Works like loadData but returns the image type found by the parsers in cache.
     */
    override fun getImageType(): ImageType? {
        val s2 = cache as List<ImageHeaderParser>
        val input = (source as InputStreamRewinder).rewindAndGet()
        input.reset()
        return ImageHeaderParserUtils.getType(s2, input, converter as RoleOptions)
    }
    /**
     * Returns the class given to the ObjectHolder constructor.
     */
    override fun getType(): Class<*> {
        return converter as Class<*>
    }
    /**
     * Deletes every stored album in converter whose media path matches no record in the list by
     * both volume and relative path, and writes the deleted count into the IntRef in cache. For
     * example, with stored albums A (vol1, /a) and B (vol1, /b) and a list holding only vol1, /a,
     * only B's id is deleted. An empty list deletes all stored albums. When nothing is left to
     * delete, deleteByIds is not called and the IntRef keeps its earlier value.
     */
    override fun syncAlbumSelection(list: List<UsageRecord>) {
        val data = source as AlbumSyncer
        val onVideoPathNotAvailable = ArrayList<Long>()
        label@ for (item in (converter as List<AlbumRecord>)) {
            if (!list.isEmpty()) {
                for (record in list) {
                    // Each record is cast to AlbumModel, so a record of another type throws.
                    val c_albumfileset = (record as AlbumModel).mediaPath
                    if (c_albumfileset.volume == item.mediaPath.volume && c_albumfileset.relative == item.mediaPath.relative) {
                        // The first match keeps the album and moves on to the next stored album.
                        continue@label
                    }
                }
            }
            onVideoPathNotAvailable.add(item.id)
        }
        if (!onVideoPathNotAvailable.isEmpty()) {
            (cache as kotlin.jvm.internal.Ref.IntRef).element = data.deleteByIds(onVideoPathNotAvailable)
        }
    }
    /**
     * Reads every users row into a User. Column indices are resolved once by name and throw if a
     * column is missing. name, color, friend and creation_time must be non-null, because a NULL in
     * any of them throws through !!. photo, theme and the two sleep-app columns may be null, and
     * integer flag columns become true when non-zero.
     */
    fun getAllUsers(): ArrayList<User> {
        val sQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM users", 0)
        val database: RoomDatabase = source as ParentalControlDatabase_Impl
        database.assertNotSuspendingTransaction()
        val query = DBUtil.query(database, sQLiteQuery, false, null)
        try {
            val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id")
            val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name")
            val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "photo")
            val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "color")
            val columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "birth_date")
            val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "friend")
            val columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "show_content_page")
            val columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "show_recommended_app")
            val columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "storage_location")
            val columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "creation_time")
            val columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "theme")
            val columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "use_screen_time")
            val columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "use_app_in_sleep")
            val columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "left_app_in_sleep")
            val columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "right_app_in_sleep")
            val columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "enable_left_app_in_sleep")
            val columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "enable_right_app_in_sleep")
            // The list is presized to the cursor's row count.
            val arrayList = ArrayList<User>(query.getCount())
            while (query.moveToNext()) {
                val user = User()

                user.id = query.getInt(columnIndexOrThrow)
                val string = if (query.isNull(columnIndexOrThrow2)) null else query.getString(columnIndexOrThrow2)
                user.name = string!!
                user.photo = if (query.isNull(columnIndexOrThrow3)) null else query.getString(columnIndexOrThrow3)
                val string3 = if (query.isNull(columnIndexOrThrow4)) null else query.getString(columnIndexOrThrow4)
                user.color = string3!!
                // birth_date is stored as an epoch day and converted back to a date.
                user.birthDate = AppCore.localDateFromEpochDay(query.getLong(columnIndexOrThrow5))
                val string4 = if (query.isNull(columnIndexOrThrow6)) null else query.getString(columnIndexOrThrow6)
                user.friend = string4!!
                user.showContentPage = query.getInt(columnIndexOrThrow7) != 0
                user.showRecommendedApp = query.getInt(columnIndexOrThrow8) != 0
                user.storageLocation = query.getInt(columnIndexOrThrow9)
                val string5 = if (query.isNull(columnIndexOrThrow10)) null else query.getString(columnIndexOrThrow10)
                user.creationTime = string5!!
                user.theme = if (query.isNull(columnIndexOrThrow11)) null else query.getString(columnIndexOrThrow11)
                user.useScreenTime = query.getInt(columnIndexOrThrow12) != 0
                user.useAppInSleep = query.getInt(columnIndexOrThrow13) != 0
                user.leftAppInSleep = if (query.isNull(columnIndexOrThrow14)) null else query.getString(columnIndexOrThrow14)
                user.rightAppInSleep = if (query.isNull(columnIndexOrThrow15)) null else query.getString(columnIndexOrThrow15)
                user.enableLeftAppInSleep = query.getInt(columnIndexOrThrow16) != 0
                user.enableRightAppInSleep = query.getInt(columnIndexOrThrow17) != 0

                arrayList.add(user)
            }
            return arrayList
        } finally {
            query.close()
            sQLiteQuery.release()
        }
    }
    /**
     * Uses the same column mapping as getAllUsers but reads only the first row, and returns null
     * when no row has that id.
     */
    fun getUserById(whereType: Int): User? {
        val start = RoomSQLiteQuery.acquire("SELECT * FROM users WHERE _id = ?", 1)
        start.bindLong(1, ((whereType).toLong()))
        val database: RoomDatabase = source as ParentalControlDatabase_Impl
        database.assertNotSuspendingTransaction()
        val query = DBUtil.query(database, start, false, null)
        try {
            val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id")
            val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name")
            val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "photo")
            val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "color")
            val columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "birth_date")
            val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "friend")
            val columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "show_content_page")
            val columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "show_recommended_app")
            val columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "storage_location")
            val columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "creation_time")
            val columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "theme")
            val columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "use_screen_time")
            val columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "use_app_in_sleep")
            val columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "left_app_in_sleep")
            val columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "right_app_in_sleep")
            val columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "enable_left_app_in_sleep")
            val columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "enable_right_app_in_sleep")
            var userById: User? = null
            if (query.moveToFirst()) {
                userById = User()
                userById.id = query.getInt(columnIndexOrThrow)
                userById.name = (if (query.isNull(columnIndexOrThrow2)) null else query.getString(columnIndexOrThrow2))!!
                userById.photo = if (query.isNull(columnIndexOrThrow3)) null else query.getString(columnIndexOrThrow3)
                userById.color = (if (query.isNull(columnIndexOrThrow4)) null else query.getString(columnIndexOrThrow4))!!
                userById.birthDate = AppCore.localDateFromEpochDay(query.getLong(columnIndexOrThrow5))
                userById.friend = (if (query.isNull(columnIndexOrThrow6)) null else query.getString(columnIndexOrThrow6))!!
                userById.showContentPage = query.getInt(columnIndexOrThrow7) != 0
                userById.showRecommendedApp = query.getInt(columnIndexOrThrow8) != 0
                userById.storageLocation = query.getInt(columnIndexOrThrow9)
                userById.creationTime = (if (query.isNull(columnIndexOrThrow10)) null else query.getString(columnIndexOrThrow10))!!
                userById.theme = if (query.isNull(columnIndexOrThrow11)) null else query.getString(columnIndexOrThrow11)
                userById.useScreenTime = query.getInt(columnIndexOrThrow12) != 0
                userById.useAppInSleep = query.getInt(columnIndexOrThrow13) != 0
                userById.leftAppInSleep = if (query.isNull(columnIndexOrThrow14)) null else query.getString(columnIndexOrThrow14)
                userById.rightAppInSleep = if (query.isNull(columnIndexOrThrow15)) null else query.getString(columnIndexOrThrow15)
                userById.enableLeftAppInSleep = query.getInt(columnIndexOrThrow16) != 0
                userById.enableRightAppInSleep = query.getInt(columnIndexOrThrow17) != 0
            }
            return userById
        } finally {
            query.close()
            start.release()
        }
    }
    /**
     * For three ids this builds "DELETE FROM users WHERE _id IN (?,?,?)" and binds each id in
     * order. A null id binds NULL, which matches no row under SQL IN, and a repeated id still
     * deletes its row only once. Returns the number of rows deleted, and the delete is committed
     * only if it runs without throwing.
     */
    fun deleteUsers(ids: ArrayList<Int?>): Int {
        val database: RoomDatabase = source as ParentalControlDatabase_Impl
        database.assertNotSuspendingTransaction()
        val builder = StringUtil.newStringBuilder()
        builder.append("DELETE FROM users WHERE _id IN (")
        StringUtil.appendPlaceholders(builder, ids.size)
        val compileStatement = database.compileStatement(builder.append(")").toString())

        // SQLite bind indexes start at 1.
        var i = 1
        for (v in ids) {
            if (v == null) {
                compileStatement.bindNull(i)
            } else {
                compileStatement.bindLong(i, v.toLong())
            }
            ++i
        }
        database.beginTransaction()
        try {
            val executeUpdateDelete = compileStatement.executeUpdateDelete()
            database.setTransactionSuccessful()
            return executeUpdateDelete
        } finally {
            database.endTransaction()
        }
    }
    /**
     * Checks run in order. In the FINISH state nothing happens. Inside bedtime, the bedtime screen
     * starts. When a screen-time limit is set and the remaining time is zero, the sleep screen
     * starts. Otherwise the sleep screen is closed if supported and the state changes to
     * KIDS_HOME. Each screen branch returns before the state change.
     */
    fun startBedtimeScreen() {
        val context: Context = source as Context
        if (KidsModeManager.stateSource.state == KidsModeState.FINISH) {
            return
        }
        if (!(converter as SessionState).isOutsideBedtime()) {
            KidsModeUtils.logInfo("p0", "Start Bedtime screen.")
            IntentHelper.startActivitySafely(context, KidsModeUtils.createBedtimeScreenIntent())
            return
        }
        val sessionState = cache as SessionState
        // When the limit is zero, this branch is skipped even if the remaining time is also zero.
        if (!(sessionState.screenTimeHelper as ScreenTimeHelper).getScreenTimeLimit().isZero && sessionState.getRemainingTime().isZero) {
            KidsModeUtils.logInfo("p0", "remaining time is 0. Start SleepScreen.")
            // The two sleep-screen intents differ only in that, when BitmapSupport is not
            // supported, FLAG_ACTIVITY_CLEAR_TASK is added as well.
            if (BitmapSupport.isSupported()) {
                val intent = Intent("com.sec.kidsplat.parentalcontrol.intent.action.SHOW_SLEEPSCREEN")
                intent.setPackage("com.sec.android.app.torverel")
                intent.addFlags(272629760)
                IntentHelper.startActivitySafely(context, intent)
                return
            }
            val intent = Intent("com.sec.kidsplat.parentalcontrol.intent.action.SHOW_SLEEPSCREEN")
            intent.setPackage("com.sec.android.app.torverel")
            intent.addFlags(272629760)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            IntentHelper.startActivitySafely(context, intent)
            return
        }
        // The sleep screen is closed only when supported, but the state moves to KIDS_HOME in
        // either case.
        if (BitmapSupport.isSupported()) {
            KidsModeUtils.closeSleepScreen(context)
        }
        KidsModeManager.changeState(KidsModeState.KIDS_HOME)
    }
}
