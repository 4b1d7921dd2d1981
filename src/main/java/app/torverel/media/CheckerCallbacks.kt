/*
 * Bundles many listener implementations into one class that picks its behaviour from kind and from
 * whatever collaborator sits in target. Each callback casts target to the type it needs, so an
 * instance only works for the callbacks that match the kind it was built with; any other callback
 * fails on the cast. The typed secondary constructors fix the kind for each target type. Other
 * code reaches some collaborators by walking through these holders: the creation DAO is found as
 * delegate.target.target, and the media DAO as repository.target.target.
 */
package app.torverel.media

import android.net.Uri
import android.provider.MediaStore
import androidx.databinding.InverseBindingListener
import analytics.AnalyticsHelper
import app.album.AlbumStore
import install.PackageAddedHandler
import app.album.MediaDao
import app.coroutines.ImportAppCollector
import app.norbebex.CreationDao
import app.databinding2.SleepScreenAppsBinding
import delegates.DelegateHolder
import injection.SessionState
import app.device.CustomSourceProvider
import app.handler.MultiTypeHandler
import app.importer.ItemActionListener
import app.torverel.local.ObjectHolder
import app.torverel.util.CustomUpdateListener
import app.torverel.util.UserProfileManager
import app.kidsmode.util.KidsModeUtils
import app.limit.ResultListener
import app.limit.SleepScreenFragment
import app.media.MediaPath
import callback.MediaCallback as MediaListObserver
import app.monitor.CustomDatabaseProvider
import app.monitor.SharedStateHolder
import app.monitor.UsageHelper
import app.prefs.DeviceInfo
import app.provision.ProvisionListener
import screentime.ScreenTimeHelper
import settings.ParentalControlPrefs
import app.content.SwipeListener
import app.usage.UsageTracker
import app.util.Adjustment
import app.util.AdjustmentSource
import app.util.NoAdjustment
import app.util.OffsetAdjustment
import apps.ui.TorveRelEvent
import apps.ui.TorveRelViewModel
import com.sec.android.app.torverel.data.custom.database.CustomDatabase
import com.sec.android.app.torverel.parentalcontrol.home.ui.HotseatEditor
import com.sec.android.app.torverel.start.ui.KidsAppEnableService
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel
import config.options.AppInfo2
import java.time.Duration
import garririo.domain.media.CreationInfo
import garririo.domain.model.KidsRecord

/**
 * target is mutable because the kind-only constructor first passes null and then fills it in for
 * kinds 11 and 16.
 */
class CheckerCallbacks(val kind: Int,
                       var target: Any?) : MediaListObserver,
                                           SwipeListener,
                                           ResultListener,
                                           ItemActionListener,
                                           InverseBindingListener,
                                           ProvisionListener,
                                           CustomUpdateListener,
                                           PackageAddedHandler {

    companion object {
        const val DEFAULT = 0

        @JvmStatic
        fun mediaUriFor(type: String?): Uri {
            if (type != null) {
                // Each branch first matches the string's hash and then compares the exact string
                // inside the branch, so a different string with the same hash still falls through
                // to the Files URI.
                when (type.hashCode()) {
                    93166550  -> {
                        if (type == "audio") {
                            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        }
                    }
                    100313435 -> {
                        if (type == "image") {
                            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        }
                    }
                    112202875 -> {
                        if (type == "video") {
                            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        }
                    }
                }
            }
            return MediaStore.Files.getContentUri("external")
        }
    }

    /**
     * Kind 11 wraps the settings DAO of the custom database in a MultiTypeHandler, and kind 16
     * stores the ImportAppCollector dispatcher. Every other kind leaves target null.
     */
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            11 -> {
                val database = CustomDatabase
                val storeUri: Uri = DeviceInfo.storeUri
                val customDatabase = CustomDatabaseProvider.getDatabase(com.bumptech.glide.d.E().appContext)
                val dao = customDatabase.settingDao()
                val handler = MultiTypeHandler(11, dao)
                target = handler
            }
            16 -> {
                val dispatcher = ImportAppCollector.dispatcher
                target = dispatcher
            }
        }
    }

    /** Kind 20 only holds a package name in target: the sandbox's foreground package. */
    constructor(packageName: String) : this(20, packageName)

    /**
     * These constructors pin the kind to the target type: 4 for CreationDao, 8 for MediaDao, 18
     * for AlbumStore and 6 for SharedStateHolder. The casts elsewhere depend on these pairings.
     */
    constructor(creationDao: CreationDao) : this(4, creationDao)

    constructor(sideLoadMediaDao: MediaDao) : this(8, sideLoadMediaDao)

    constructor(listener: AlbumStore) : this(18, listener)

    constructor(customSandBoxDao: SharedStateHolder) : this(6, customSandBoxDao)

    /**
     * Kind 0 reconciles the stored creations of one kid against the current media list. Every
     * other kind forwards the list to target as a MediaListObserver.
     */
    override fun onMediaListChanged(list: List<Any>) {
        when (kind) {
            0          -> {
                val removedIds = mutableListOf<Int>()
                // Requires a MediaSyncTask whose delegate and lastState are both non-null;
                // otherwise the !! throws.
                val handler = target as MediaSyncTask
                val repository = handler.delegate!!
                val kidId = handler.lastState!!.kidId
                // The DAO sits two levels down: the delegate's target is a kind-4
                // CheckerCallbacks, and that object's target is the CreationDao.
                val creationDao = (repository.target as CheckerCallbacks).target as CreationDao
                // If the query fails, the error is logged and the result is treated as an empty
                // list, so nothing is deleted.
                val result = runCatching {
                    creationDao.getCreationsByKid(kidId)
                        .map { CreationInfo(it.id, MediaPath(it.displayName, it.relativePath, it.volumeName), it.mediaType, it.creationDate?.toLongOrNull() ?: 0L) }
                }
                result.onFailure {
                    KidsModeUtils.logWarning("d", it.message)
                }
                val creations = result.getOrDefault(emptyList())
                // Creations whose file no longer appears in the media list are removed
                outer@ for (creation in creations) {
                    // With an empty media list the inner loop never runs, so every creation of the
                    // kid is marked for removal.
                    if (list.isNotEmpty()) {
                        for (item in list) {
                            val displayName = creation.path.displayName
                            if (displayName == (item as KidsRecord).info.displayName) {
                                continue@outer
                            }
                        }
                    }
                    removedIds.add(creation.id)
                }

                if (removedIds.isNotEmpty()) {
                    val callbacks = handler.delegate!!.target as CheckerCallbacks
                    val deleted = runCatching {
                        (callbacks.target as CreationDao).deleteByIds(removedIds)
                    }
                    deleted.onFailure {
                        KidsModeUtils.logWarning("d", it.message)
                    }
                    val integer = 0
                    // The broadcast is sent only when at least one row was deleted. A failed
                    // delete defaults to 0, so it sends nothing.
                    if (deleted.getOrDefault(integer).toInt() > integer) {
                        KidsModeUtils.sendDbChangedBroadcast(handler.context)
                    }
                }
            }
            else -> {
                (target as MediaListObserver).onMediaListChanged(list)
            }
        }
    }

    /**
     * Removes the app from the editor's list, relying on AppInfo2 equality, then reindexes the
     * remaining apps.
     */
    override fun onItemSelected(app: AppInfo2) {
        val editor = target as HotseatEditor
        editor.appList.remove(app)
        editor.reindexApps()
    }

    /**
     * Stores the chosen extension in seconds under a key made from kid and date, then closes the
     * sleep screen. An overrun of the limit is added to the extension first. For example, with a
     * 60-minute limit, 70 minutes used and 15 chosen, the overrun of 10 gives 25 minutes, stored
     * as 1500. With 50 minutes used the difference is negative, so only 900 is stored.
     */
    override fun onResult(minutes: Int) {
        AnalyticsHelper.insertLogWithDefaults(8, "Page102", "event1016", Integer.toString(minutes))

        val fragment = target as SleepScreenFragment
        // A fresh SessionState is built on every call; it supplies the limit, the used time, the
        // kid id and the date.
        val session = SessionState(1)
        var duration = Duration.ofMinutes(minutes.toLong())
        val limit = (session.screenTimeHelper as ScreenTimeHelper).getScreenTimeLimit()
        val excess = session.getUsedTime().minus(limit)

        if (!excess.isNegative) {
            duration = excess.plus(duration)
        }

        val holder = session.holder as ObjectHolder
        val kidId = session.id
        val localDate = session.getDate()
        val prefs = holder.prefs as ParentalControlPrefs
        prefs.handler.putLongPreference(ParentalControlPrefs.extendTimeKey(kidId, localDate), duration.seconds)
        KidsModeUtils.sendCloseSleepScreenBroadcast(fragment.context)
    }

    override fun onDismiss() {
        AnalyticsHelper.insertLogWithDefaults(12, "Page102", "event1017", null)
    }

    /**
     * With no profile yet, the service starts the user count through a DelegateHolder and stays
     * open. Otherwise the service finishes at once.
     */
    override fun onProfileCheck(profileCount: Int) {
        val service = target as KidsAppEnableService
        if (profileCount < 1) {
                KidsModeUtils.logInfo("KidsAppEnableService", "saveDefaultProfile")
            UserProfileManager.launchCountUsers(DelegateHolder(14, service))
            return
        }
        KidsModeUtils.logInfo("KidsAppEnableService", "profile is already exist")
        KidsAppEnableService.finish(service)
    }

    /**
     * The dirty flags are updated while locked on the binding. requestRebind is called after the
     * lock is released.
     */
    override fun onChange() {
        synchronized(target as SleepScreenAppsBinding) {
            val binding = target as SleepScreenAppsBinding
            binding.dirtyFlags = binding.dirtyFlags or 4L
        }
        (target as SleepScreenAppsBinding).requestRebind()
    }

    override fun onProvisionFailed() {
        KidsModeUtils.logInfo("KidsAppEnableService", "getProvision is failed")
        KidsAppEnableService.finish(target as KidsAppEnableService)
    }

    /**
     * The update dialog is shown only when both the reported availability and the custom source's
     * isCustomUpdated flag are true. This needs a kind-18 target whose owner is a
     * TorveRelViewModel.
     */
    override fun onCustomUpdateChecked(available: Boolean) {
        if (available && CustomSourceProvider.getCustomSource().prefs.isCustomUpdated()) {
            KidsModeUtils.logInfo("d", "Apply updated Custom apk")
            ((target as AlbumStore).owner as TorveRelViewModel).sendEvent(TorveRelEvent.SHOW_CUSTOM_UPDATE_DLG, null)
        }
    }

    /**
     * Kind 18: the custom source's own app was installed or updated, so its update is offered
     * when the custom source reports it updated.
     */
    override fun onPackageAdded(isReplacing: Boolean) {
        // isReplacing is ignored; availability is passed as true, so only the isCustomUpdated flag
        // decides.
        onCustomUpdateChecked(true)
    }

    /**
     * Kind 0 ignores data clearing. Every other kind forwards it to target.
     */
    override fun onDataCleared() {
        when (kind) {
            0          -> {}
            else -> (target as MediaListObserver).onDataCleared()
        }
    }

    /**
     * NoAdjustment is returned unchanged. Any other adjustment is wrapped with the negated source
     * value as its offset; for example, a source value of 5 gives an offset of -5.
     */
    fun withAdjustment(adjustment: Adjustment): Adjustment {
        if (adjustment is NoAdjustment) {
            return adjustment
        }
        return OffsetAdjustment(-(target as AdjustmentSource).value(), adjustment)
    }

    private fun clearState() {}

    /**
     * Copies each entry field by field into a CustomHomeAppModel, keeping the order. Any exception
     * is logged and turned into a null result instead of being thrown.
     */
    fun getAppList2(): List<CustomHomeAppModel>? {
        val handler = target as MultiTypeHandler
        val result = runCatching {
            val list = (handler.target as UsageHelper).getAll()
            val models = ArrayList<CustomHomeAppModel>(list.size)
            list.forEach {
                models.add(CustomHomeAppModel(it.action, it.dest, it.packageName, it.componentName, it.order, it.type, it.title, it.icon, it.removable))
            }
            models
        }
        result.onFailure {
            app.logging.LogHelper.logWarning("Exception while getAppList() ", it.message, "a")
        }
        val obj = result.getOrNull()
        if (obj == null) {
            return null
        }
        return obj
    }
}
