/*
 * Routes many unrelated callbacks through one object: the id chosen at construction decides, in
 * each overridden method, what type target is cast to and which branch runs. Constructors either
 * take the target directly or, in the single-int form, build it from the id: a CheckerCallbacks
 * around a Room DAO, a PolicyHolder or a TimedCache. The data methods (queryCreations, addMedia,
 * updateMedia, savePage, saveItems) unwrap target as CheckerCallbacks and then its own target as a
 * DAO, so they work only on holders built that way. A mismatched id and target throws
 * ClassCastException at the first cast.
 */
package delegates

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.util.ObjectsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.InverseBindingListener
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.databinding2.SleepScreenAppsBinding
import callback.ResultListener
import com.bumptech.glide.d
import com.google.android.material.appbar.AppBarLayout
import com.sec.android.app.torverel.broadcastreceiver.UpdateSimStateWork
import com.sec.android.app.torverel.data.creation.database.CreationDatabase
import com.sec.android.app.torverel.start.ui.KidsAppEnableService
import com.sec.android.app.torverel.start.ui.StartActivity
import app.bitmap.IntentHelper
import common.PolicyChecks
import controls.PolicyHolder
import creation.CreationCallable
import app.usage3.AppLauncher
import app.usage3.UpdateAdapter
import device.DeviceConfig
import device.WallpaperCallback
import flow.PagedFlow
import app.torverel.local.ObjectHolder
import launch.StartTargetResolver
import locale.Region
import app.torverel.media.CheckerCallbacks
import metadata.MetadataVersion
import model.AlbumRecord
import names.ClassIdentifier
import app.media.MediaPath
import app.norbebex.CreationDao
import policy.RegionPolicy
import policy.StatusCallback
import prefs.PreferenceStore
import start.StartHelper as StartPresenter
import requests.PermissionHelper
import app.screen.KidsModeManager
import app.screen.KidsModeState
import app.album.AlbumStore
import app.album.MediaDao
import app.album.SideLoadDatabaseProvider
import sim.SimStateHandler
import common.FragmentBridge
import strings.StringReplacer
import timing.TimedCache
import app.kidsmode.util.KidsModeUtils
import app.importer.SetWallpaperFragment
import java.util.Locale

/**
 * Shared callback object; [id] selects which behaviour each callback runs and what [target] holds.
 */
class DelegateHolder : ResultListener, StatusCallback, OnApplyWindowInsetsListener, InverseBindingListener, WallpaperCallback,
    app.torverel.util.AppUsage {
    /**
     * Fixed at construction. onSuccess and onFailure branch on 13 and 14, and every other value
     * falls to the start-screen branch.
     */
    @JvmField
    val id: Int

    /**
     * Untyped and mutable. Each method casts it to the type its branch expects.
     */
    @JvmField
    var target: Any? = null

    constructor(id: Int, target: Any?) {
        this.id = id
        this.target = target
    }

    /**
     * Id 2 marks a holder around an AppLauncher DAO, which SandBoxDataWriter reads back through
     * target.
     */
    constructor(nativeSandBoxDao: AppLauncher) {
        this.id = 2
        this.target = nativeSandBoxDao
    }

    /**
     * Builds the target from the id alone. 4 wraps the APK DAO of the side-load database, and any
     * unlisted id wraps the creation DAO, which is what the creation methods below unwrap.
     */
    constructor(id: Int) {
        this.id = id
        when (id) {
            4 -> target = CheckerCallbacks(SideLoadDatabaseProvider.getDatabase(d.E().appContext).getApkDao())
            6 -> target = PolicyHolder()
            // Id 11 returns before any assignment, so target stays null.
            11 -> return
            12 -> target = TimedCache()
            else -> target = CheckerCallbacks(CreationDatabase.getInstance(d.E().appContext).creationDao())
        }
    }

    /**
     * Id 3 marks a holder around an AlbumStore.
     */
    constructor(sideLoadAlbumDao: AlbumStore) {
        this.id = 3
        this.target = sideLoadAlbumDao
    }

    override fun onSuccess(result: Int) {
        when (id) {
            13 -> {
                val work = target as UpdateSimStateWork
                val action = work.inputData.getString("action")
                val simState = work.inputData.getString("simState")
                // The removal path needs a positive result, a SIM_STATE_CHANGED action and a
                // simState input of ABSENT. For example, result 0 or simState READY does nothing.
                if (result > 0 && "android.intent.action.SIM_STATE_CHANGED" == action && simState == "ABSENT") {
                    KidsModeUtils.logInfo("UpdateSimStateWork", "Intent received : SIM_REMOVED")
                    val context = work.appContext
                    // SIM removal is forwarded only while kids mode is not in the READY state.
                    if (KidsModeManager.stateSource.state != KidsModeState.READY) {
                        SimStateHandler.onSimRemoved(context)
                    }
                }
            }
            14 -> {
                val service = target as KidsAppEnableService
                com.bumptech.glide.c.R(service.applicationContext)
                KidsModeUtils.logInfo("KidsAppEnableService", "Succeeded to insert default profile")
                // onFailure also finishes the service, so it ends after either outcome of the
                // profile insert.
                KidsAppEnableService.finish(service)
            }
            else -> {
                // The result is stored on the presenter before the activity and resolver below
                // read it.
                val presenter = target as StartPresenter
                presenter.provision = result
                val activity = presenter.activity as StartActivity
                try {
                    // Region and minor-data setup run only when setupMode is non-zero. The launch
                    // below runs in either case.
                    if (activity.startPresenter.setupMode != 0) {
                        com.bumptech.glide.c.s(activity)
                        val countryCode = DeviceConfig.getInstance().countryCode
                        // Locale.ROOT keeps the upper-casing independent of the device locale. A
                        // null country code stays null into Region.fromCode.
                        val upperCode = countryCode?.uppercase(Locale.ROOT)
                        val region = Region.fromCode(upperCode)
                        if (RegionPolicy.region != region) {
                            RegionPolicy.region = region
                        }
                        // The timestamp is written only while the stored value is 0, so the first
                        // allowed time is kept on later calls.
                        if (PolicyChecks.isMinorDataCheckRequired() && PreferenceStore.getLong(activity, "minor_data_using_allowed_date") == 0L) {
                            PreferenceStore.putLong(System.currentTimeMillis(), activity, "minor_data_using_allowed_date")
                        }
                    }
                    IntentHelper.startActivitySafely(activity, StartTargetResolver(activity, activity.startPresenter, activity.customState).resolve())
                } catch (e: Exception) {
                    // Any exception is only logged, and the activity still finishes below.
                    app.logging.LogHelper.logWarning("launchActivity + ", e.message, "StartActivity")
                }
                // Runs after both a successful and a failed launch, so the start screen closes in
                // either case.
                activity.finish()
            }
        }
    }

    /**
     * Converts a class identifier into a binary class name and loads it with target as the
     * ClassLoader. Dots in the relative name become dollar signs: relative name Outer.Inner in
     * package a.b gives a.b.Outer$Inner. A root package uses the relative name alone. Returns null
     * when loading gives null or the class has no Kotlin form.
     */
    fun findKotlinClass(classId: ClassIdentifier, jvmMetadataVersion: MetadataVersion): ObjectHolder? {
        val relativeName = StringReplacer.replace(classId.relativeName.asString(), '.', '$')
        val packageName = classId.packageName
        val className = if (!packageName.isRoot()) "$packageName.$relativeName" else relativeName
        val loadedClass = FragmentBridge.tryLoadClass(target as ClassLoader, className)
        if (loadedClass != null) {
            val kotlinClass = KidsModeUtils.toKotlinClass(loadedClass)
            if (kotlinClass != null) {
                return ObjectHolder(14, kotlinClass)
            }
        }
        return null
    }

    /**
     * Both flows observe the creations table, so they re-emit on changes, newest creation_date
     * first. With includeAllVolumes false, only rows on external_primary match. The two queries
     * pass 0 and 1 as the last CreationCallable argument.
     */
    fun queryCreations(kidId: Int, includeAllVolumes: Boolean): PagedFlow {
        val dao = (target as CheckerCallbacks).target as CreationDao
        val flow = if (includeAllVolumes) {
            val query = RoomSQLiteQuery.acquire("SELECT * FROM creations WHERE kid_id = ? ORDER BY creation_date DESC", 1)
            // SQLite arguments are one-based, so the single placeholder is index 1.
            query.bindLong(1, kidId.toLong())
            CoroutinesRoom.createFlow(dao.state as RoomDatabase, false, arrayOf("creations"), CreationCallable(dao, query, 0))
        } else {
            val query = RoomSQLiteQuery.acquire(
                "SELECT * FROM creations WHERE kid_id = ? AND volume_name = 'external_primary' ORDER BY creation_date DESC",
                1
            )
            query.bindLong(1, kidId.toLong())
            CoroutinesRoom.createFlow(dao.state as RoomDatabase, false, arrayOf("creations"), CreationCallable(dao, query, 1))
        }
        return PagedFlow(flow, 10)
    }

    /**
     * Only looks up the kid's media by display name, relative path and volume, and writes nothing.
     * A missing row or any exception yields an empty AlbumRecord instead of null.
     */
    fun addMedia(kidId: Int, mediaPath: MediaPath): AlbumRecord {
        val repository = target as CheckerCallbacks
        return try {
            val media = (repository.target as MediaDao).findMediaByName(kidId, mediaPath.displayName, mediaPath.relativePath, mediaPath.volumeName)
            if (media != null) media.toAlbum() else AlbumRecord()
        } catch (e: Exception) {
            KidsModeUtils.logWarning("d", e.message)
            AlbumRecord()
        }
    }

    /**
     * Follows onSuccess's id branches. The default branch closes the start activity without
     * launching anything.
     */
    override fun onFailure() {
        when (id) {
            13 -> KidsModeUtils.logInfo("UpdateSimStateWork", "getProvision failed")
            14 -> {
                KidsModeUtils.logInfo("KidsAppEnableService", "Failed to insert default profile")
                KidsAppEnableService.finish(target as KidsAppEnableService)
            }
            else -> {
                KidsModeUtils.logInfo("x", "Fail to get SetupWizard and CurrentUserInfo")
                ((target as StartPresenter).activity as StartActivity).finish()
            }
        }
    }

    /**
     * Maps each listed package name to its request code, with 0 for any other. The code is stored
     * on the requester before the launch.
     */
    override fun requestPermissions(packageName: String, permissions: Array<String>) {
        val requestCode = when (packageName) {
            "com.sec.kidsplat.phone" -> 500
            "com.sec.kidsplat.kidsgallery" -> 100
            "com.sec.kidsplat.camera" -> 200
            "com.sec.kidsplat.media.kidsmusic" -> 300
            "com.sec.kidsplat.drawing" -> 400
            else -> 0
        }
        val requester = (target as PermissionHelper).requester
        requester.requestCode = requestCode
        requester.permissionLauncher.launch(permissions)
    }

    /**
     * Runs handleMultiple inside one Room transaction. assertNotSuspendingTransaction rejects a
     * call made inside a suspending transaction. endTransaction in finally rolls back unless
     * setTransactionSuccessful ran, for example when handleMultiple throws.
     */
    fun updateMedia(list: ArrayList<*>): Int {
        val dao = (target as CheckerCallbacks).target as MediaDao
        val database = dao.database as RoomDatabase
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val handled = (dao.classCache as UpdateAdapter).handleMultiple(list)
            database.setTransactionSuccessful()
            return handled
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Launches the access request with 7 as its input.
     */
    override fun requestAccess() {
        (target as PermissionHelper).requester.accessLauncher.launch(7)
    }

    /**
     * Keeps the insets only when the AppBarLayout fits system windows, and stores null otherwise.
     * The layout work runs only when that value changed. Drawing is enabled only with a status bar
     * foreground and a positive top inset, so a top inset of 0 sets willNotDraw to true. The
     * incoming insets are returned unchanged, so none are consumed.
     */
    override fun onApplyWindowInsets(view: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
        val appBarLayout = target as AppBarLayout
        val windowInsetsCompat2 = if (appBarLayout.fitsSystemWindows) windowInsetsCompat else null
        if (!ObjectsCompat.equals(appBarLayout.lastInsets, windowInsetsCompat2)) {
            appBarLayout.lastInsets = windowInsetsCompat2
            appBarLayout.setWillNotDraw(!(appBarLayout.statusBarForeground != null && appBarLayout.topInset > 0))
            appBarLayout.requestLayout()
        }
        return windowInsetsCompat
    }

    /**
     * Sets flag value 8 in dirtyFlags under the binding's lock, then requests the rebind outside
     * that lock.
     */
    override fun onChange() {
        val sleepScreenAppsBinding = target as SleepScreenAppsBinding
        synchronized(sleepScreenAppsBinding) {
            sleepScreenAppsBinding.dirtyFlags = sleepScreenAppsBinding.dirtyFlags or 8L
        }
        sleepScreenAppsBinding.requestRebind()
    }

    /**
     * Only the second drawable becomes the wallpaper view's background. The first is ignored.
     */
    override fun onDrawableChanged(drawable: Drawable?, drawable2: Drawable?) {
        val setWallpaperFragment = target as SetWallpaperFragment
        setWallpaperFragment.wallpaperView.background = drawable2
        setWallpaperFragment.showPreviewIfReady()
    }

    /** A user count from UserProfileManager.countUsers is handled as a result. */
    override fun onUserInfoChanged(value: Int) = onSuccess(value)

    /**
     * A dismiss takes the same path as a failure.
     */
    override fun onDismiss() = onFailure()

    /**
     * The creations repository: the kid's page shows none of its creations until [saveItems]
     * marks the chosen ones; the number of rows changed, or -1 on failure.
     */
    fun savePage(kidId: Int): Int = updateAvailable("false", "kid_id = ?", arrayOf(kidId))

    /** Marks the creations at [paths] available again; the number of rows changed, or -1 on failure. */
    fun saveItems(paths: List<MediaPath>): Int {
        // Sums the rows changed over all paths, and an empty list gives 0. Each path is a separate
        // update with no enclosing transaction, so rows changed before a failing path stay changed
        // when -1 is returned.
        var changed = 0
        for (path in paths) {
            val rows = updateAvailable("true", "display_name = ? AND relative_path = ? AND volume_name = ?",
                arrayOf(path.displayName, path.relativePath, path.volumeName))
            if (rows < 0) return -1
            changed += rows
        }
        return changed
    }

    /**
     * Sets the available column to the text 'true' or 'false' on every creations row matching
     * where. Returns the row count from update, or -1 after logging any exception.
     */
    private fun updateAvailable(available: String, where: String, args: Array<Any?>): Int {
        val database = ((target as CheckerCallbacks).target as CreationDao).state as RoomDatabase
        return try {
            val values = android.content.ContentValues().apply { put("available", available) }
            database.openHelper.writableDatabase.update("creations", android.database.sqlite.SQLiteDatabase.CONFLICT_NONE, values, where, args)
        } catch (e: Exception) {
            KidsModeUtils.logWarning("d", e.message)
            -1
        }
    }
}

/** The insets AppBarLayout keeps privately (its own listener stores them the same way). */
private var AppBarLayout.lastInsets: WindowInsetsCompat?
    get() = AppBarLayout::class.java.getDeclaredField("lastInsets").let { it.isAccessible = true; it.get(this) as WindowInsetsCompat? }
    set(value) = AppBarLayout::class.java.getDeclaredField("lastInsets").let { it.isAccessible = true; it.set(this, value) }

/** The top inset of the kept insets, as AppBarLayout's package-private getTopInset reads it. */
private val AppBarLayout.topInset: Int
    get() = lastInsets?.systemWindowInsetTop ?: 0
