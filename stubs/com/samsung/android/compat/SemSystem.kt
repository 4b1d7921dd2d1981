// Stand-ins for the vendor-only members that the code calls on stock platform classes: user ids,
// system managers, storage volumes, database files, media scanning, text matching, configuration
// fields and the vendor platform version. Each does what stock Android offers for it. Kotlin
// callers import these; Java callers call them as SemSystem.member(receiver, ...).
@file:JvmName("SemSystem")

package com.samsung.android.compat

import android.app.ActivityManager
import android.app.NotificationManager
import android.app.role.RoleManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Process
import android.os.SystemProperties
import android.os.UserHandle
import android.os.UserManager
import android.os.storage.StorageVolume
import android.service.notification.NotificationListenerService
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import android.text.TextPaint
import android.view.inputmethod.InputMethodManager
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.Locale
import java.util.concurrent.Executor
import java.util.function.Consumer

/** Uids of one user lie in one range of this size. */
private const val PER_USER_RANGE = 100000

/** Configuration value of a covering keyboard accessory that is attached. */
const val KEYBOARDCOVERED_YES = 1

/** The vendor platform version; vendor builds set it in "ro.build.version.sep", stock ones not (0). */
@JvmField
val SEM_PLATFORM_INT: Int = SystemProperties.getInt("ro.build.version.sep", 0)

fun semGetMyUserId(): Int = Process.myUid() / PER_USER_RANGE

fun semGetCallingUserId(): Int = Binder.getCallingUid() / PER_USER_RANGE

/** Whether this user is a restricted profile linked to another user. */
fun UserManager.semIsLinkedUser(): Boolean =
    try {
        isRestrictedProfile
    } catch (e: RuntimeException) {
        false
    }

/** Stock Android reports activity starts only to the system's activity watcher, so the listener is never called. */
fun ActivityManager.semRegisterActivityControllerListener(listener: SemActivityControllerListener) {
}

fun ActivityManager.semUnregisterActivityControllerListener(listener: SemActivityControllerListener) {
}

/** Stock Android has no task-change callbacks, so the callback is never called. */
fun ActivityManager.semRegisterTaskChangeCallback(callback: SemTaskChangeCallback) {
}

/** Stock Android registers no task-change callbacks, so there is nothing to remove. */
fun ActivityManager.semUnregisterTaskChangeCallback(callback: SemTaskChangeCallback) {
}

/** Removes the task if it is one of this app's own, the only tasks that stock Android lets an app remove. */
fun ActivityManager.semRemoveTask(taskId: Int, flags: Int): Boolean {
    val task = appTasks.firstOrNull { it.taskInfo.taskId == taskId } ?: return false
    task.finishAndRemoveTask()
    return true
}

@Suppress("DEPRECATION")
fun TelephonyManager.semGetCallState(slotIndex: Int): Int = callState

@Suppress("DEPRECATION")
fun TelephonyManager.semGetDataEnabled(): Boolean = isDataEnabled

fun TelephonyManager.semGetServiceState(slotIndex: Int): ServiceState? = serviceState

@Suppress("DEPRECATION")
fun ConnectivityManager.semIsNetworkSupported(networkType: Int): Boolean = getNetworkInfo(networkType) != null

fun ConnectivityManager.semIsMobilePolicyDataEnabled(): Boolean =
    restrictBackgroundStatus != ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED

fun NotificationManager.semBindNotificationListener(component: ComponentName, userId: Int) {
    NotificationListenerService.requestRebind(component)
}

/** Stock Android lets a listener unbind only itself (NotificationListenerService.requestUnbind). */
fun NotificationManager.semUnBindNotificationListener(component: ComponentName, userId: Int) {
}

fun PackageManager.semIsPermissionRevokedByUserFixed(permission: String, packageName: String): Boolean =
    try {
        getPermissionFlags(permission, packageName, Process.myUserHandle()) and
            PackageManager.FLAG_PERMISSION_USER_FIXED != 0
    } catch (e: RuntimeException) {
        false
    }

/** The vendor puts the icon in its icon frame; stock icons stay as they are. */
fun PackageManager.semGetDrawableForIconTray(drawable: Drawable, mode: Int): Drawable = drawable

/** Stock Android hides the keyboard only for a given window, so nothing is hidden here. */
fun InputMethodManager.semForceHideSoftInput(): Boolean = false

/** Stock Android tells no app which app holds the audio focus. */
fun AudioManager.semGetAudioFocusedPackageName(): String? = null

/** "sd" for a removable volume that is not the primary one, else "". */
fun StorageVolume.semGetSubSystem(): String = if (isRemovable && !isPrimary) "sd" else ""

fun StorageVolume.semGetPath(): String? = directory?.path

fun semBackupDatabaseFile(sourcePath: String, targetPath: String) {
    File(targetPath).parentFile?.mkdirs()
    Files.copy(File(sourcePath).toPath(), File(targetPath).toPath(), StandardCopyOption.REPLACE_EXISTING)
}

fun semRestoreDatabaseFile(sourcePath: String, targetPath: String) {
    File(targetPath).parentFile?.mkdirs()
    Files.copy(File(sourcePath).toPath(), File(targetPath).toPath(), StandardCopyOption.REPLACE_EXISTING)
}

/** Scans every file under the given folders. */
fun semScanDirectories(
    context: Context,
    directories: Array<String>,
    callback: MediaScannerConnection.OnScanCompletedListener?,
) {
    val paths = directories.flatMap { dir -> File(dir).walk().filter { it.isFile }.map { it.path }.toList() }
    MediaScannerConnection.scanFile(context, paths.toTypedArray(), null, callback)
}

/** The part of text that matches prefix, ignoring case, in lower case; null if none does. */
fun semGetPrefixCharForSpan(paint: TextPaint, text: CharSequence, prefix: CharArray): CharArray? {
    if (prefix.isEmpty()) {
        return null
    }
    val lowerText = text.toString().lowercase(Locale.getDefault())
    val lowerPrefix = String(prefix).lowercase(Locale.getDefault())
    return if (lowerText.contains(lowerPrefix)) lowerPrefix.toCharArray() else null
}

/** No covering keyboard accessory is attached on stock Android. */
val Configuration.semMobileKeyboardCovered: Int
    get() = 0

/** 0 is the main (internal) display; stock Android has no cover display. */
val Configuration.semDisplayDeviceType: Int
    get() = 0

fun RoleManager.semAddRoleHolderAsUser(
    roleName: String,
    packageName: String,
    flags: Int,
    user: UserHandle,
    executor: Executor,
    callback: Consumer<Boolean>,
) {
    addRoleHolderAsUser(roleName, packageName, flags, user, executor, callback)
}

fun RoleManager.semGetRoleHolders(roleName: String): List<String> = getRoleHolders(roleName)
