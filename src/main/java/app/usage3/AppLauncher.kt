package app.usage3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.fragment.app.Fragment
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import app.bitmap.IntentHelper
import app.kids.ui.MessageDialog
import app.kidsmode.util.KidsModeUtils
import app.listeners.PackageActionTask
import app.listeners.UpdateDialogTask
import app.monitor.AppDao
import app.screen.CallStateCallback
import app.screen.ScreenType
import com.sec.android.app.torverel.R
import config.options.AppInfo2
import overlay.popup.AppearOnTopPermissionAction
import overlay.popup.PopupCallback
import settings.ParentalControlPrefs

/**
 * Starts what TorveRel starts, one role per constructor:
 * - (context, page): asks for the appear-on-top permission before a screen of [page] opens, and
 *   shows the update and reinstall dialogs over an activity;
 * - (4): the screen navigator of the kids mode states: it shows the sleep or bedtime screen, and
 *   waits for a running call to end first;
 * - (5): launches the apps of the home's items;
 * - (database): the DAO of the contacts and the sandbox rows;
 * - (owner, resolver): the declaring class of a loaded member.
 */
class AppLauncher {
    /** The context (an activity for the dialogs), or the owner of a loaded member. */
    @JvmField
    var primary: Any? = null

    /** The page name, the screen to show, or the member's resolver. */
    @JvmField
    var secondary: Any? = null

    @JvmField
    var usage: Any? = null

    @JvmField
    var permissionsHelper: Any? = null

    @JvmField
    var insertionAdapter: Any? = null

    private var roomDatabase: RoomDatabase? = null

    val database: RoomDatabase
        get() = checkNotNull(roomDatabase)

    constructor(context: Context, page: String) {
        primary = context
        secondary = page
        usage = ParentalControlPrefs(0)
        permissionsHelper = UsageHandler(context, page)
    }

    constructor(kind: Int) {
        primary = android.app.ActivityThread.currentApplication()
        secondary = if (kind == 4) ScreenType.SLEEP_SCREEN else null
    }

    constructor(database: RoomDatabase) {
        roomDatabase = database
        insertionAdapter = EntityInsertionBinder(database, 8)
    }

    constructor(owner: AppDao, resolver: Any?) {
        primary = owner
        secondary = resolver
    }

    // ---- (context, page) ----

    /**
     * True when the screen may open at once; otherwise the allow popup shows, and its positive
     * button runs [callback] once the user has been asked.
     */
    fun requestOverlayPermission(callback: PopupCallback): Boolean {
        if (Settings.canDrawOverlays(primary as Context)) {
            return true
        }
        AppearOnTopPermissionAction(this, callback, 2).invoke()
        return false
    }

    /** Shows the allow popup once more before the screen opens. */
    fun checkOverlayPermissionPopup(callback: PopupCallback) {
        AppearOnTopPermissionAction(this, callback, 2).invoke()
    }

    fun showUpdateDialog(packageName: String) {
        KidsModeUtils.logInfo(TAG, "showUpdateDialog : $packageName")
        UpdateDialogTask(this, 0).run()
    }

    /** The package is gone: offers to install it again from the store. */
    fun showReinstallDialog(packageName: String, reason: String) {
        KidsModeUtils.logInfo(TAG, "showReinstallDialog : $packageName, $reason")
        val activity = primary as Activity
        val dialog = MessageDialog(activity)
        dialog.showConfirm(
            activity.getString(R.string.core_reinstall_title),
            activity.getString(R.string.core_reinstall_message),
            R.string.header_button_cancel,
            R.string.install,
            PackageActionTask(this, packageName, 2),
        )
    }

    // ---- (4) ----

    /**
     * Shows the screen of [type], or, while a call runs, once the call state changes.
     */
    fun registerCallListener(type: ScreenType) {
        secondary = type
        val context = primary as Context
        val telephony = context.getSystemService(TelephonyManager::class.java)
        val inCall = try {
            telephony != null && telephony.callStateForSubscription != TelephonyManager.CALL_STATE_IDLE
        } catch (e: SecurityException) {
            false
        }
        if (inCall) {
            KidsModeUtils.logInfo(TAG, "in call : $type waits")
            telephony?.registerTelephonyCallback(context.mainExecutor, CallStateCallback(this))
        } else {
            launchLimitScreen()
        }
    }

    /** Starts the sleep or bedtime screen chosen last. */
    fun launchLimitScreen() {
        val context = primary as Context
        val intent = if (secondary == ScreenType.BEDTIME_SCREEN) {
            KidsModeUtils.createBedtimeScreenIntent()
        } else {
            Intent("com.sec.kidsplat.parentalcontrol.intent.action.SHOW_SLEEPSCREEN")
                .setPackage(context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        IntentHelper.startActivitySafely(context, intent)
    }

    // ---- (5) ----

    /** Launches an item's app from the home. */
    fun launchApp(activity: Activity, appInfo: AppInfo2, pressAction: Any?, dropAction: Any?) {
        IntentHelper.startActivitySafely(activity, KidsModeUtils.createLaunchIntent(appInfo, null))
    }

    // ---- (database) ----

    fun query(query: SupportSQLiteQuery): Cursor = database.query(query)

    /** Deletes every row of the contacts table and returns how many were deleted. */
    fun deleteAllContacts(): Int = database.openHelper.writableDatabase.delete("contacts", null, null)

    companion object {
        private const val TAG = "AppLauncher"

        /** Launches the app chosen for the sleep screen. */
        @JvmStatic
        fun launch(fragment: Fragment, appInfo: AppInfo2?) {
            if (appInfo == null) return
            IntentHelper.startActivitySafely(fragment.context, KidsModeUtils.createLaunchIntent(appInfo, null))
        }

        /** Launches an installed app that its stub on the home stands for. */
        @JvmStatic
        fun launchAppFromModel(context: Context, appInfo: AppInfo2, model: Any?) {
            val intent = context.packageManager.getLaunchIntentForPackage(appInfo.packageName)
            if (intent == null) {
                KidsModeUtils.logWarning(TAG, "no launcher activity : ${appInfo.packageName}")
                return
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            IntentHelper.startActivitySafely(context, intent)
        }
    }
}
