package com.sec.android.app.torverel.apps.ui.receiver

import analytics.AnalyticsHelper.logScreenEvent as insertEventLog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import apps.ui.TorveRelViewModel
import cache.AppCache
import app.kidsmode.util.KidsModeUtils.createAppDetailsIntent
import app.kidsmode.util.KidsModeUtils.createStartActivityIntent
import app.kidsmode.util.KidsModeUtils.logInfo
import app.kidsmode.util.KidsModeUtils.setComponentsEnabled
import common.setDefaultHome
import common.setLauncherEnabled
import common.setSettingsEnabled
import finish.FinishType
import appcore.ValueHolder
import app.album.AlbumStore
import app.screen.KidsModeManager
import app.screen.KidsModeState
import notification.NotificationHelper
import prefs.PreferenceStore
import app.torverel.role.BrowserRole
import app.torverel.role.DialerRole
import app.torverel.role.HomeRole
import activitymonitor.SandboxManager
import timer.UsageTimer
import com.sec.android.app.torverel.playtime.UsageManager
import usage.UsageSyncer
import usagedata.UsagePreferences
import app.torverel.util.UserProfileManager.getCurrentUserInfo
import app.bitmap.BitmapCache
import app.bitmap.IntentHelper.startActivitySafely

/**
 * On KIDS_HOME_MODE_CHANGE with kidsmode "end", tears kids mode down and then opens at most one
 * follow-up screen. A null appsManager skips the teardown, but the follow-up still runs.
 */
class AppsModeChangeReceiver(@JvmField val appsManager: AlbumStore?) : BroadcastReceiver() {

    companion object {
        private const val TAG = "AppsModeChangeReceiver"

        /**
         * Missing extras read as false. Each read is logged, so the chosen exit path shows in the
         * log.
         */
        @JvmStatic
        fun readBooleanExtra(intent: Intent, key: String): Boolean {
            return intent.getBooleanExtra(key, false).also {
                logInfo(TAG, "extra $key is $it")
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        logInfo(TAG, "onReceive KIDS_HOME_MODE_CHANGE")
        if ("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE" != intent.action ||
            "end" != intent.getStringExtra("kidsmode")
        ) {
            return
        }
        val isReset = intent.getBooleanExtra("reset", false)
        appsManager?.let { manager ->
            val viewModel = manager.owner as TorveRelViewModel
            val modeState = viewModel.stateLiveData
            // Observers see 4 when teardown starts and 8 once it finishes.
            modeState.postValue(4)
            val repository = viewModel.repository
            val appContext = repository.context as Context

            // FINISH is set early, so AppListChangedReceiver ignores list broadcasts that arrive
            // during teardown.
            KidsModeManager.changeState(KidsModeState.FINISH)

            val userId = getCurrentUserInfo().userId
            // The key is per user. For example, user 10 clears "app_used_time_name10".
            UsageManager.usagePreferences.store.remove("app_used_time_name$userId")
            (repository.usageSyncer as UsageSyncer).sync()

            val finishType = FinishType.current
            val timer = UsageTimer(13)
            val screenId = finishType.screenId
            // Durations are logged only for loggable finish types, and before the stored values
            // are removed below. Resetting to NOT_SPECIFIED stops the next end from being
            // attributed to this one.
            if (finishType.isLoggable) {
                insertEventLog(timer.getElapsed(false).seconds, screenId, finishType.elapsedEventId)
                insertEventLog(timer.getElapsed(true).seconds, screenId, finishType.dimEventId)
            }
            FinishType.current = FinishType.NOT_SPECIFIED
            val timeStore = ((timer.holder as ValueHolder).value as UsagePreferences).store
            timeStore.remove("ElapsedTime")
            timeStore.remove("DimDuration")

            logInfo("c", "unInitSandBox()")
            // The sandbox list is emptied before the sandbox is cleared.
            SandboxManager.updateSharedAppList("clear_all_list", ArrayList<String>())
            SandboxManager.stopActivityController()
            setLauncherEnabled(appContext, false)
            setDefaultHome(appContext, null, false)
            setSettingsEnabled(appContext, false)

            val notificationManager = NotificationHelper.getNotificationManager()
            if (notificationManager != null) {
                // Notification failures are logged and swallowed, so the remaining teardown still
                // runs.
                try {
                    notificationManager.cancelAll()
                    if (notificationManager.getNotificationChannel("kids_home") != null) {
                        logInfo("a", "deleteNotificationChannel")
                        notificationManager.deleteNotificationChannel("kids_home")
                    }
                } catch (e: Exception) {
                    app.logging.LogHelper.logWarning("deleteNotificationAll Exception : ", e.message, "a")
                }
            }

            AppCache.appIcons.clear()
            AppCache.appLabels.clear()
            AppCache.appIntents.clear()
            setComponentsEnabled(appContext, false)
            BrowserRole().rollbackBrowser()
            DialerRole().rollbackDialer()
            HomeRole().rollbackOldLauncher()

            PreferenceStore.putBoolean(
                appContext,
                "kids_home_mode",
                false
            )
            // Only a reset also clears the bitmap cache.
            if (isReset) {
                com.bumptech.glide.Glide.get(appContext).clearMemory()
                BitmapCache.clear()
            }
            modeState.postValue(8)
        }
        // The follow-ups exclude each other and are checked in this order: permission settings,
        // store, restart, start_app.
        if (readBooleanExtra(intent, "goPermissionSetting")) {
            val packageName = intent.getStringExtra("key_package_name")
            // Without a package name nothing is opened.
            if (packageName != null) {
                startActivitySafely(
                    context,
                    createAppDetailsIntent(packageName)
                )
            }
        } else if (readBooleanExtra(intent, "goPlayStore")) {
            val data = Uri.parse(intent.getStringExtra("key_data"))
            // The store launch is posted to the main looper with a 100 ms delay.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    startActivitySafely(
                        context,
                        Intent(Intent.ACTION_VIEW, data).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }, 100
            )
        } else if (readBooleanExtra(intent, "restart")) {
            startActivitySafely(
                context,
                createStartActivityIntent(true)
            )
        } else {
            // No start_app extra returns here. An extra that is not an Intent is passed on as
            // null.
            val extra = intent.extras?.get("start_app") ?: return
            startActivitySafely(
                context,
                if (extra is Intent) extra else null
            )
        }
    }
}
