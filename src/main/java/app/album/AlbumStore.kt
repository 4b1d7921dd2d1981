/*
 * Plays one of seven unrelated roles, fixed by the constructor through kind, and keeps each role's
 * collaborators in the untyped owner, state and extra slots. Kind 0 queries and deletes rows of
 * the albums table. Kind 2 reads image headers and decodes bitmaps from a file descriptor. Kind 3
 * wires badge observers, kind 4 routes parental-control navigation, kind 5 refreshes the apps
 * screen and kind 6 holds backup result codes. Methods cast the slots to the types their role
 * needs, so calling one on an instance of another kind fails at the cast.
 */
package app.album

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import app.logging.LogHelper
import concurrency.CoroutineUtils
import app.bitmap.IntentHelper
import garririo.bnr.BackupResult
import bnr.MinimumSizeCode
import garririo.bnr.ResultCode
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
import com.sec.android.app.torverel.data.sideload.database.SideLoadDatabase
import app.config.StoreUris
import app.content.ScreenTimeViewModel
import app.norbebex.MediaQueryStatement
import app.diagnostics.AppListState
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import app.icons.AppLabelResolver
import imaging.MediaImportHost
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream as RewindableStream
import app.kidsmode.util.KidsModeUtils
import garririo.domain.model.UserProfile
import kids.notification.CoroutineTask
import kids.notification.NotificationReceiverManager
import kids.notification.NotificationStats
import kids.notification.SettingsObserver
import com.bumptech.glide.load.ImageHeaderParser as HeaderParser
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool as BufferPool
import sleep.SleepMode
import apps.ui.BadgeCountListener
import ui.HomeScreenState
import apps.ui.TorveRelEvent
import apps.ui.TorveRelViewModel
import app.usage3.EntityInsertionBinder
import java.io.FileInputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Objects

class AlbumStore : MediaImportHost, ActivityResultCallback<Any?> {
    // Selects which role this instance plays; decides how owner, state and extra are used.
    val kind: Int
    /**
     * What owner holds depends on kind: the database for 0, the buffer pool for 2, the Context for
     * 3, a view model for 4 and 5, and the ResultCode for 6.
     */
    var owner: Any? = null
    /**
     * What state holds depends on kind: the parser list for 2, the receiver manager for 3, the
     * AppListState for 5 and the raw BackupResult for 6. Kind 4 leaves it null, yet
     * launchPinRequest reads a launcher from it.
     */
    var state: Any? = null
    var extra: Any? = null

    /**
     * Kind 6 starts as a successful result, which setResultCode later replaces and toString
     * reports.
     */
    constructor() {
        kind = 6
        this.owner = ResultCode.OK
        this.state = BackupResult.SUCCESS
        this.extra = MinimumSizeCode.SUCCESS
    }

    /**
     * Kind 5 is used only by refreshAppsScreen, and no method here reads the HomeScreenState in
     * extra.
     */
    constructor(viewModel: TorveRelViewModel?, appListController: AppListState, homeScreenState: HomeScreenState?) {
        kind = 5
        this.owner = viewModel
        this.state = appListController
        this.extra = homeScreenState
    }

    /**
     * Kind 4 wraps the activity in a dispatcher, and launchActivity and onActivityResult cast its
     * target back to FragmentActivity.
     */
    constructor(fragment: FragmentActivity?, viewModel: ScreenTimeViewModel?) {
        kind = 4
        this.owner = viewModel
        this.extra = ParentalControlDispatcher(22, fragment)
    }

    /**
     * Kind 3 does all its work during construction: it adds the badge listener, enables the
     * receiver, observes the badge URI and then starts the badge sync.
     */
    constructor(listener: BadgeCountListener?, context: Context) {
        kind = 3
        val notificationReceiverManager = NotificationReceiverManager()
        // Touches NotificationStats so the class is initialized before its listeners are used.
        NotificationStats.instance
        NotificationStats.listeners.add(listener)
        this.owner = context
        this.state = notificationReceiverManager
        val settingsObserver = SettingsObserver(Handler(Looper.getMainLooper()))
        this.extra = settingsObserver
        notificationReceiverManager.enableReceiver(context)
        try {
            // Passing true also delivers changes to URIs below badgeUri. A failure here is only
            // logged, and construction still goes on to the sync.
            context.getContentResolver().registerContentObserver(StoreUris.badgeUri, true, settingsObserver)
        } catch (e: Exception) {
            LogHelper.log("registerSecBadgeObserver : ", e.message, "b")
        }
        Companion.startBadgeSync()
    }

    /**
     * Kind 2: Objects.requireNonNull makes a null pool or parser list fail with
     * NullPointerException. The rewinder lets each read start again at the beginning of the file.
     */
    constructor(descriptor: ParcelFileDescriptor, strings: ArrayList<*>?, fileSizeCache: BufferPool?) {
        kind = 2
        Objects.requireNonNull(fileSizeCache, "Argument must not be null")
        this.owner = fileSizeCache
        Objects.requireNonNull(strings, "Argument must not be null")
        this.state = strings
        this.extra = ParcelFileDescriptorRewinder(descriptor)
    }

    constructor(mediaDao: Class<*>?, kidAlbumDao: Class<*>?, albumDao: Class<*>?) {
        kind = 1
        this.state = albumDao
        this.owner = kidAlbumDao
        this.extra = mediaDao
    }

    /**
     * Kind 0: owner is the database that deleteAlbums and both queries cast to RoomDatabase. No
     * method here reads the helpers in state and extra.
     */
    constructor(sideLoadDatabase: SideLoadDatabase) {
        kind = 0
        this.owner = sideLoadDatabase
        this.state = EntityInsertionBinder(sideLoadDatabase, 18)
        this.extra = MediaQueryStatement(sideLoadDatabase, 1)
    }

    /**
     * Asks each parser in list order and returns the first orientation other than -1. It returns
     * -1 when every parser gives -1 or the list is empty. For example, if parser A gives -1 and
     * parser B gives 3, A's stream is closed, the descriptor is rewound, and B's 3 is returned. An
     * IOException from a parser propagates, so later parsers are not tried.
     */
    @Throws(IOException::class)
    override fun getImageOrientation(): Int {
        val list = this.state as List<*>
        val fileDescriptorRewinder = this.extra as ParcelFileDescriptorRewinder
        val arrayPool = this.owner as BufferPool
        val size = list.size
        for (i in 0 until size) {
            val imageHeaderParser = list[i] as HeaderParser
            var rewindableStream: RewindableStream? = null
            val orientation = try {
                // Each parser gets a fresh stream over the rewound descriptor, buffered through
                // the shared pool, so one parser's reads cannot shift the next one's start.
                rewindableStream = RewindableStream(
                    FileInputStream(fileDescriptorRewinder.rewindAndGet().fileDescriptor),
                    arrayPool
                )
                imageHeaderParser.getOrientation(rewindableStream, arrayPool)
            } finally {
                rewindableStream?.close()
                fileDescriptorRewinder.rewindAndGet()
            }
            if (orientation != -1) {
                return orientation
            }
        }
        return -1
    }

    /**
     * Rewinds first so earlier header reads cannot leave the offset mid-file. BitmapFactory
     * returns null when the data cannot be decoded.
     */
    override fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeFileDescriptor(
            (this.extra as ParcelFileDescriptorRewinder).rewindAndGet().fileDescriptor,
            null,
            options
        )
    }

    /**
     * Empty, so the descriptor is not closed here.
     */
    override fun release() {
    }

    /**
     * Uses the same loop as getImageOrientation, with UNKNOWN in place of -1. A parser that
     * returns UNKNOWN hands over to the next, and UNKNOWN is returned when none recognizes the
     * data.
     */
    @Throws(IOException::class)
    override fun getImageType(): ImageHeaderParser.ImageType {
        val list = this.state as List<*>
        val fileDescriptorRewinder = this.extra as ParcelFileDescriptorRewinder
        val arrayPool = this.owner as BufferPool
        val size = list.size
        for (i in 0 until size) {
            val imageHeaderParser = list[i] as HeaderParser
            var rewindableStream: RewindableStream? = null
            val type = try {
                rewindableStream = RewindableStream(
                    FileInputStream(fileDescriptorRewinder.rewindAndGet().fileDescriptor),
                    arrayPool
                )
                imageHeaderParser.getType(rewindableStream)
            } finally {
                rewindableStream?.close()
                fileDescriptorRewinder.rewindAndGet()
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN
    }

    /**
     * Deletes the kid's rows whose _id is in mediaIds and returns the number of rows removed.
     * kid_id is bound at index 1 and the ids from index 2. For kidId 4 and ids [10, null], the SQL
     * ends in "IN (?,?)" with 4, 10 and NULL bound, and the NULL matches no row.
     */
    fun deleteAlbums(kidId: Int, mediaIds: List<Long?>): Int {
        val db = this.owner as RoomDatabase
        db.assertNotSuspendingTransaction()
        val stringBuilder = StringUtil.newStringBuilder()
        stringBuilder.append("DELETE FROM albums WHERE kid_id = ")
        stringBuilder.append("?")
        stringBuilder.append(" AND _id IN (")
        val size = mediaIds.size
        StringUtil.appendPlaceholders(stringBuilder, size)
        stringBuilder.append(")")
        val compileStatement = db.compileStatement(stringBuilder.toString())
        compileStatement.bindLong(1, kidId.toLong())
        var index = 2
        for (mediaId in mediaIds) {
            if (mediaId == null) {
                compileStatement.bindNull(index)
            } else {
                compileStatement.bindLong(index, mediaId)
            }
            index++
        }
        // The delete runs in a transaction that commits only when executeUpdateDelete returns
        // normally. On an exception, endTransaction rolls it back and the exception propagates.
        db.beginTransaction()
        try {
            val result = compileStatement.executeUpdateDelete()
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns one AlbumEntry per albums row of the kid, or an empty list when no row matches.
     */
    fun queryAlbumsByKid(kidId: Int): ArrayList<AlbumEntry> {
        val constructorFlag = kidId.toLong()
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM albums WHERE kid_id = ?", 1)
        statement.bindLong(1, constructorFlag)
        val db = this.owner as RoomDatabase
        db.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(db, statement, false, null)
        try {
            val idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val kidStartIdx = CursorUtil.getColumnIndexOrThrow(cursor, "kid_id")
            val mediaIdStartIdx = CursorUtil.getColumnIndexOrThrow(cursor, "media_id")
            val displayNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "display_name")
            val relativePathStartIdx = CursorUtil.getColumnIndexOrThrow(cursor, "relative_path")
            val volumeNameStartIdx = CursorUtil.getColumnIndexOrThrow(cursor, "volume_name")
            val entries = ArrayList<AlbumEntry>(cursor.getCount())
            while (cursor.moveToNext()) {
                val entry = AlbumEntry()
                entry.albumId = cursor.getLong(idIdx)
                entry.kidId = cursor.getInt(kidStartIdx)
                // isNull is checked first so that a NULL media_id stays null instead of being read
                // as a number.
                entry.mediaId = if (cursor.isNull(mediaIdStartIdx)) null else cursor.getLong(mediaIdStartIdx)
                entry.displayName = cursor.getString(displayNameIdx)
                entry.relativePath = cursor.getString(relativePathStartIdx)
                entry.volumeName = cursor.getString(volumeNameStartIdx)
                entries.add(entry)
            }
            return entries
        } finally {
            // Runs on success and on failure, so the cursor is always closed and the pooled query
            // released.
            cursor.close()
            statement.release()
        }
    }

    /**
     * Returns the kid's rows whose media_id is not in mediaIds, mapped as in queryAlbumsByKid.
     * Under SQL rules, a row with a NULL media_id never passes NOT IN. A single null in mediaIds
     * makes the result empty.
     */
    fun queryAlbumsExcluding(mediaIds: ArrayList<Long?>, kidId: Int): ArrayList<AlbumEntry> {
        val db = this.owner as RoomDatabase
        val stringBuilder = StringUtil.newStringBuilder()
        stringBuilder.append("SELECT * FROM albums WHERE kid_id = ")
        stringBuilder.append("?")
        stringBuilder.append(" AND media_id NOT IN (")
        val size = mediaIds.size
        StringUtil.appendPlaceholders(stringBuilder, size)
        stringBuilder.append(")")
        // One argument for kid_id plus one per id. For kidId 2 and ids [5, 7], the query binds
        // three arguments: 2, 5 and 7.
        val statement = RoomSQLiteQuery.acquire(stringBuilder.toString(), size + 1)
        statement.bindLong(1, kidId.toLong())
        var i = 2
        for (mediaId in mediaIds) {
            if (mediaId == null) {
                statement.bindNull(i)
            } else {
                statement.bindLong(i, mediaId)
            }
            ++i
        }
        db.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(db, statement, false, null)
        try {
            val idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val kidStartIdx = CursorUtil.getColumnIndexOrThrow(cursor, "kid_id")
            val mediaIdStartIdx = CursorUtil.getColumnIndexOrThrow(cursor, "media_id")
            val displayNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "display_name")
            val relativePathStartIdx = CursorUtil.getColumnIndexOrThrow(cursor, "relative_path")
            val volumeNameStartIdx = CursorUtil.getColumnIndexOrThrow(cursor, "volume_name")
            val entries = ArrayList<AlbumEntry>(cursor.getCount())
            while (cursor.moveToNext()) {
                val entry = AlbumEntry()
                entry.albumId = cursor.getLong(idIdx)
                entry.kidId = cursor.getInt(kidStartIdx)
                entry.mediaId = if (cursor.isNull(mediaIdStartIdx)) null else cursor.getLong(mediaIdStartIdx)
                entry.displayName = cursor.getString(displayNameIdx)
                entry.relativePath = cursor.getString(relativePathStartIdx)
                entry.volumeName = cursor.getString(volumeNameStartIdx)
                entries.add(entry)
            }
            return entries
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * Keeps the raw code in state and derives the other two slots. owner is OK only for SUCCESS
     * and FAIL otherwise, and extra is MINIMUM_SIZE only for STORAGE_FULL. So STORAGE_FULL yields
     * FAIL and MINIMUM_SIZE, and toString then reports FAIL with STORAGE_FULL.
     */
    fun setResultCode(code: BackupResult) {
        this.state = code
        var resultCode = if (code == BackupResult.SUCCESS) {
            ResultCode.OK
        } else {
            ResultCode.FAIL
        }
        this.owner = resultCode
        this.extra = if (code == BackupResult.STORAGE_FULL) {
            MinimumSizeCode.MINIMUM_SIZE
        } else {
            MinimumSizeCode.SUCCESS
        }
    }

    /**
     * Kind 4 only: 6 opens the change-friend screen, 7 opens the emergency dialer, and any other
     * value does nothing.
     */
    fun launchActivity(context: Int) {
        val dispatcher = this.extra as ParentalControlDispatcher
        if (context == 6) {
            val activity = dispatcher.target as FragmentActivity
            val intent = Intent().apply {
                setClassName(
                    "com.sec.android.app.torverel",
                    "com.sec.android.app.torverel.contentpage.friend.ChangeFriendActivity"
                )
            }
            IntentHelper.startActivitySafely(activity, intent)
        } else if (context == 7) {
            val activity = dispatcher.target as FragmentActivity
            val intent = KidsModeUtils.createEmergencyDialerIntent()
            IntentHelper.startActivitySafely(activity, intent)
        }
    }

    /**
     * Routes the returned code. 1 opens profile management or profile editing, 2 opens the
     * dashboard, 3 calls showDisclaimerIfNeeded, 4 opens settings and 5 calls enableSecureScreen.
     * Null or any other value does nothing.
     */
    override fun onActivityResult(context: Any?) {
        val result = context as Int?
        val dispatcher = this.extra as ParentalControlDispatcher
        // Nothing happens when the view model, its live data value or the profile is null.
        if (result == 1) {
            val viewModel = this.owner as ScreenTimeViewModel?
            val userProfile = viewModel?.getScreenTimeLiveData()?.value as UserProfile?
            if (userProfile != null) {
                val activity = dispatcher.target as FragmentActivity
                // A profile with a user name opens profile management and returns. An empty name
                // opens the add-or-edit screen for that kid instead.
                if (userProfile.userName.isNotEmpty()) {
                    IntentHelper.startActivitySafely(activity,
                            Intent().apply {
                                    setClassName(
                                        "com.sec.android.app.torverel",
                                        "com.sec.android.app.torverel.parentalcontrol.profile.ui.ManageProfileActivity"
                                    )
                                    putExtra("manage_profile_from", 2)
                                })
                    return
                }
                IntentHelper.startActivitySafely(activity,
                        KidsModeUtils.createAddEditProfileIntent(userProfile.kidId, 3, true)
                )
            }
        } else if (result == 2) {
            val activity = dispatcher.target as FragmentActivity
            val intent = Intent().apply {
                setClassName(
                    "com.sec.android.app.torverel",
                    "com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivity"
                )
                putExtra("dashboard_from", 4)
                addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
            }
            IntentHelper.startActivitySafely(activity, intent)
        } else if (result == 3) {
            dispatcher.showDisclaimerIfNeeded()
        } else if (result == 4) {
            val activity = dispatcher.target as FragmentActivity
            val intent = Intent().apply {
                setClassName(
                    "com.sec.android.app.torverel",
                    "com.sec.android.app.torverel.parentalcontrol.settings.ui.SettingsActivity"
                )
                putExtra("launch_settings_from_torverel", true)
            }
            IntentHelper.startActivitySafely(activity, intent)
        } else if (result == 5) {
            dispatcher.enableSecureScreen(SleepMode.CONTENT_PAGE_BY_MENU)
        }
    }

    /**
     * state must hold a launcher before this call, and no constructor sets one. A null state
     * throws UninitializedPropertyAccessException, and mode becomes the launch input.
     */
    fun launchPinRequest(mode: Int) {
        val pinLauncher =
            this.state as ActivityResultLauncher<Int?>?
        if (pinLauncher == null) {
            throw UninitializedPropertyAccessException("lateinit property requestPin has not been initialized")
        }
        pinLauncher.launch(mode)
    }

    /**
     * Both branches clear the title cache first. true also sends UPDATE_BACKGROUND_IMAGE and
     * refreshes the app list, while false only sends REFRESH_APPS_SCREEN.
     */
    fun refreshAppsScreen(refresh: Boolean) {
        val viewModel = this.owner as TorveRelViewModel
        // Makes sure AppLabelResolver is initialized.
        AppLabelResolver.instance
        AppLabelResolver.getAppTitleLoader().cache.clear()
        if (refresh) {
            viewModel.sendEvent(TorveRelEvent.UPDATE_BACKGROUND_IMAGE, null)
            val state = this.state as AppListState
            state.refresh(true)
        } else {
            viewModel.sendEvent(TorveRelEvent.REFRESH_APPS_SCREEN, null)
        }
    }

    /**
     * Only kind 6 reports its codes; every other kind falls back to the default Object text.
     */
    override fun toString(): String {
        if (this.kind == 6) {
            return "result = ${this.owner}, errCode = ${this.state}"
        }
        return super.toString()
    }

    companion object {
        // Starts the badge update task unless one is still running.
        @JvmStatic
        fun startBadgeSync() {
            // Keeps the current handle while it is active. When the handle is null or finished, a
            // new task is launched in the NotificationStats scope and its handle is stored.
            NotificationStats.updateHandle?.takeIf { it.isActive }
                ?: run {
                    NotificationStats.updateHandle = CoroutineUtils.launch(
                        CoroutineUtils.scopeOf(NotificationStats.coroutineScope.coroutineContext),
                        null,
                        CoroutineTask(2, null, 0),
                        3
                    )
                }
        }
    }

}
