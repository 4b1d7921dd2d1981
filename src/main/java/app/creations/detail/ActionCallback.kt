/*
 * Adapts one object to many callback interfaces: each override casts target to the one type that
 * callback serves and calls into it. onItemChecked and onActivityResult also branch on kind to
 * choose among several targets. Nothing checks that kind and target match, so a target of the
 * wrong type makes the cast throw ClassCastException when the callback fires. execute runs a
 * precondition check on a new thread and routes its result through onResult into BackupCopyTask.
 */
package app.creations.detail

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import java.io.Serializable
import album.media.ImportMediaFragment
import album.media.MediaFragment
import analytics.AnalyticsHelper
import apps.ui.AppsFragment
import app.backup.BackupCopyTask
import app.backup.ResultCallback
import app.kidsmode.util.KidsModeUtils
import app.listeners.ResultListener
import app.usage3.AppLauncher
import app.usage3.ContactDao
import app.usage3.TypeContext
import app.dialog.DialogCallback
import app.kids.KidsTask
import app.kids.ui.SelectionListener
import callbacks.BooleanListener
import app.dashboard.PermissionResultCallback
import overlay.popup.PopupCallback
import app.importer.ActivityResultForwarder
import app.importer.ParentHelpDialogController
import app.importer.SetWallpaperFragment
import app.theme.ThemeResources
import garririo.bnr.BackupResult
import garririo.domain.model.UsageRecord
import app.bitmap.DeviceIdQueue
import app.config.WallpaperTheme
import device.WallpaperCallback
import android.app.Activity

/**
 * kind is read only by onItemChecked (10 or any other value) and onActivityResult (2, 6 or any
 * other value); every other callback ignores it and relies on target's type alone.
 */
class ActionCallback(
    internal val kind: Int,
    internal val target: Any,
) : ScreenTouchListener,
    DialogCallback,
    ActivityResultCallback<Any>,
    PopupCallback,
    FragmentResultListener,
    SelectionListener,
    ResultCallback,
    BooleanListener {

    /**
     * Acts only when itemChecked is false. columnIndex is used as the position in the fragment's
     * album adapter.
     */
    override fun onItemChecked(columnIndex: Int, itemChecked: Boolean) {
        when (kind) {
            10 -> {
                val fragment = target as ImportMediaFragment
                var record: UsageRecord?
                if (!itemChecked) {
                    AnalyticsHelper.insertLogWithDefaults(12, "Page224", "event2072", null)
                    /**
                     * A null item from the adapter means no activity is started in this branch.
                     */
                    record = fragment.albumAdapter!!.getItem(columnIndex) as UsageRecord?
                    if (record != null) {
                        val albumPath = record.profile
                        val intent = Intent()
                        intent.setClassName(
                            "com.sec.android.app.torverel",
                            "com.sec.android.app.torverel.parentalcontrol.media.ui.ImportMediaActivity"
                        )
                        intent.putExtra("album_path", albumPath)
                        // Request code 1 sends the import screen's result back to the fragment's
                        // onActivityResult, not to this callback.
                        fragment.startActivityForResult(intent, 1)
                    }
                }
            }

            else -> {
                val fragment = target as MediaFragment
                if (!itemChecked) {
                    AnalyticsHelper.insertLogWithDefaults(12, "Page219", "event2062", null)
                    // Unlike the import branch, the manage screen is started even when the record
                    // is null, with both extras set to null.
                    val record = fragment.albumAdapter!!.getItem(columnIndex) as UsageRecord?
                    val intent = Intent()
                    intent.setClassName(
                        "com.sec.android.app.torverel",
                        "com.sec.android.app.torverel.parentalcontrol.media.ui.ManageMediaActivity"
                    )
                    intent.addFlags(603979776)
                    intent.putExtra("album_path", if (record != null) record.profile else null)
                    // The deleted value goes through the Serializable overload of putExtra, so a
                    // null record still yields a null extra.
                    intent.putExtra("isSyncAlbum", record?.deleted as Serializable?)
                    fragment.startActivity(intent)
                }
            }
        }
    }

    /**
     * When reached through execute, this runs on that background thread, not the main thread.
     */
    override fun onResult(backupResult: BackupResult) {
        BackupCopyTask.onResultReceived(
            target as BackupCopyTask,
            backupResult
        )
    }

    override fun onDismiss() {
        // A null secondary does nothing. A non-null one that is not a ResultListener makes the
        // cast throw.
        val secondary = (target as AppLauncher).secondary
        (secondary as ResultListener?)?.onCancel()
    }

    override fun onChanged(enabled: Boolean) {
        val dao = target as ContactDao
        // Only true does work: a KidsTask built with the dao and 1 is queued until the device id
        // is ready. false is ignored.
        if (enabled) {
            DeviceIdQueue.runWhenDeviceIdReady(KidsTask(dao, 1))
        }
    }

    override fun onAction() {
        (target as AppsFragment).appsActivityResult.intentLauncher
            .launch(Integer.valueOf(9))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: Any) {
        when (kind) {
            2 -> {
                // Whatever was granted or denied, the stored callbacks run once after the result
                // map is read.
                val permissionCallback = target as PermissionResultCallback
                if ((result as Map<String, Boolean>).values.isNotEmpty()) {
                    for (granted in result.values) {
                        // each result is only unboxed, its value is not used
                        granted
                    }
                }
                permissionCallback.callbacks.invoke()
            }

            6 -> {
                val forwarder = target as ActivityResultForwarder
                val activityResult = result as androidx.activity.result.ActivityResult
                // Only an OK result that carries an imported_apps list reaches the callback. A
                // cancel, missing data or missing extra is dropped without notice.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val data = activityResult.data
                    if (data != null) {
                        val importedApps =
                            data.getSerializableExtra("imported_apps") as List<*>?
                        if (importedApps != null) {
                            forwarder.callback.invoke(importedApps)
                        }
                    }
                }
            }

            else -> {
                // Every other kind treats the result as a picker result for the controller's
                // fragment. Nothing happens if that fragment is gone or no file path came back.
                val controller = target as ParentHelpDialogController
                val activityResult = result as androidx.activity.result.ActivityResult
                val fragment = controller.callback
                if (fragment != null) {
                    val data = activityResult.data
                    // The picked file as a file: URI, which the preview's loader and the copy
                    // into the child's wallpaper read (a bare path has no scheme for them).
                    val absolutePath =
                        data?.getStringExtra("com.sec.kidsplat.mediagallery.extra.FILE_PATH")?.let { android.net.Uri.fromFile(java.io.File(it)).toString() }
                    if (absolutePath != null) {
                        try {
                            // selectedTheme and galleryFilePath are set only inside the callback,
                            // so they change only once a drawable has been delivered.
                            ThemeResources.loadThemedImage(
                                fragment.context,
                                WallpaperTheme.GALLERY,
                                absolutePath,
                                object : WallpaperCallback {
                                    // The new drawable becomes the preview, and the file is kept
                                    // for applying the gallery wallpaper.
                                    override fun onDrawableChanged(drawable: Drawable?, drawable2: Drawable?) {
                                        fragment.selectedTheme = WallpaperTheme.GALLERY
                                        fragment.galleryFilePath = absolutePath
                                        // Only the second drawable is applied; the first one is
                                        // ignored.
                                        fragment.applyWallpaper(drawable2)
                                    }
                                }
                            )
                        } catch (e: Exception) {
                            // A failure while loading is only logged and is not rethrown.
                            KidsModeUtils.logWarning("d", e.message)
                        }
                    }
                }
            }
        }
    }

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val fragment = target as SetWallpaperFragment
        // The key and bundle are ignored; the preview comes from the view model.
        val bitmap = fragment.viewModel.previewBitmap
        if (bitmap != null) {
            fragment.appsLayout!!.setImageBitmap(bitmap)
            fragment.hasWallpaperLoaded = true
        }
        // Runs whether or not a bitmap existed, so it can decide from hasWallpaperLoaded, which is
        // set only when one did.
        fragment.showPreviewIfReady()
    }

    /**
     * Checks a backup task's preconditions on a background thread and hands the result to
     * onResult, which starts the copy when they hold.
     */
    fun execute(task: app.backup.DataDirectoryFileTask) {
        // Each call starts a new thread. checkPrecondition and onResult both run on it.
        Thread { onResult(task.checkPrecondition()) }.start()
    }
}
