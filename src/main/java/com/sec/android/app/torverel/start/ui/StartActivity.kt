/*
 * Decides whether the app may start, then either requests a restore or hands over to
 * StartHelper.launch. onCreate leaves multi-window, builds the custom source from the intent
 * extras, maps it to a CustomState and lets DiagMonReporter refuse the start. It then checks the
 * provision value and whether a restore or media scan is still running. When provision is 0, a
 * backup file exists and the feature is enabled, it registers restoreKidsModeReceiver and
 * broadcasts a restore request. The receiver later counts users on success or finishes on failure,
 * and onDestroy unregisters it.
 */
package com.sec.android.app.torverel.start.ui

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.sec.android.app.torverel.R
import app.kidsmode.util.KidsModeUtils.logInfo
import app.kidsmode.util.KidsModeUtils.logWarning
import app.plugin.policy.CustomState
import app.device.CustomSourceProvider
import app.usage3.DiagMonReporter
import app.handler.MultiTypeHandler
import prefs.PreferenceStore
import app.parental.ParentalControlSetup
import start.StartHelper
import app.restriction.Restriction
import app.torverel.util.UserProfileManager
import app.bitmap.ActivityHelper
import app.bitmap.LocaleUtils
import app.bitmap.IntentHelper
import java.time.Duration
import com.samsung.android.compat.semExitMultiWindowMode

class StartActivity : FragmentActivity() {
    lateinit var startPresenter: StartHelper
    lateinit var customState: CustomState
    var provision: Int = 0

    /**
     * Nullable so that onDestroy can drop it after unregistering; only the restore branch of
     * onCreate registers it.
     */
    private var restoreKidsModeReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            var result = defaultResult
            logInfo(TAG, "onReceive restoreKidsModeReceiver: $action")
            if ("com.sec.android.app.torverel.ACTION_START_SAMSUNGKIDS_FROM_BNR" == action) {
                intent.extras?.let {
                    // A missing RESULT reads as 1 and is treated as a failure; an intent without
                    // extras is ignored and leaves the activity open.
                    result = it.getInt("RESULT", 1)
                    // Only 0 continues startup, by counting users with startPresenter as the
                    // target; any other value finishes the activity.
                    if (result == 0) {
                        UserProfileManager.countUsers(MultiTypeHandler(23, startPresenter))
                        return
                    }
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this@StartActivity.run {
            if (isInMultiWindowMode) {
                semExitMultiWindowMode()
            }
            CustomSourceProvider.createCustomSource(intent.extras)
            val prefs = CustomSourceProvider.getCustomSource().prefs
            // The order of the checks sets the priority: a source that can update is RESET even if
            // it is also disabled or installed, and NONE remains only when every check is false.
            customState = when {
                prefs.canUpdate() -> CustomState.RESET
                prefs.isDisabled() -> CustomState.RESTART
                prefs.isInstalled() -> CustomState.DUPLICATE
                prefs.isCustomUpdated() -> CustomState.UPDATE
                prefs.needsDownload() -> CustomState.INITIAL
                else -> CustomState.NONE
            }

            logInfo("d", "type : ${prefs.cache.classifyPackage()} state : $customState")

            val checked = customState == CustomState.NONE
            DiagMonReporter(this, checked)
                .run {
                    // A non-null precondition refuses the start: its Restriction shows a message
                    // on this activity, and the activity finishes before the running flag or the
                    // layout is set.
                    precondition?.let {
                        (it as Restriction).showMessage(delegate as StartActivity)
                        finish()
                        return
                    }
                }

            val componentName: ComponentName = this.componentName
            // Set to running here and cleared in onDestroy.
            ActivityHelper.setComponentRunning(componentName, true)

            setContentView(R.layout.activity_main)
            startPresenter = StartHelper(this)

            logInfo(TAG, "start Samsung Kids")
            startPresenter.run {
                (activity as StartActivity).run {
                    provision = ParentalControlSetup.getDeviceProvision()
                    logInfo("x", "start() - provision : $provision")
                    // A negative provision ends the activity; 0 and positive values go through
                    // different checks below.
                    if (provision < 0) {
                        finish()
                        return
                    }

                    // This context serves the content queries, preference reads and toasts below.
                    val context = MultiTypeHandler(22).context as Context
                    val finishActivityUnexpectedly =
                        if (provision == 0) {
                            // Check Easy switch restoring
                            val entireRestoring = context.contentResolver
                                .getType(Uri.parse("content://com.sec.android.easyMover.BnRProvider/Restoring"))
                            logInfo("a", "Entire restoration is not completed : $entireRestoring")
                            // The app-specific restoring type is queried only when the overall one
                            // parses as true; a null type parses as false, so a provider that
                            // answers nothing lets startup continue.
                            val kidsModeRestoring =
                                if (java.lang.Boolean.parseBoolean(entireRestoring)) {
                                    val kidsRestoring = context.contentResolver
                                        .getType(Uri.parse("content://com.sec.android.easyMover.BnRProvider/Restoring/com.sec.android.app.torverel"))
                                    logInfo("a", "Kids restoration is not completed : $kidsRestoring")
                                    java.lang.Boolean.parseBoolean(kidsRestoring)
                                } else {
                                    false
                                }

                            // An unfinished restore shows the still-setting-up toast, and the
                            // activity finishes below.
                            if (kidsModeRestoring) {
                                Toast.makeText(
                                    context,
                                    LocaleUtils.getLocalizedString(R.string.bnr_still_setting_up),
                                    Toast.LENGTH_LONG
                                ).show()
                                true
                            } else {
                                false
                            }
                        } else {
                            // Check all media scanning
                            val mediaScanStartTime =
                                PreferenceStore.getLong(context, "mediaScanStartTime")
                            // A stored 0 means no scan start is recorded, and startup goes on.
                            if (mediaScanStartTime == 0L)
                                false
                            else {
                                // If the media scan takes more than two minutes, start KidsModeApp.
                                val duration = System.currentTimeMillis() - mediaScanStartTime
                                // Example: a start recorded 150000 ms ago is 2.5 minutes, over the
                                // limit, so the key is removed and startup continues. One recorded
                                // 60000 ms ago shows the toast and finishes, and so does a start
                                // time in the future, because it gives a negative duration.
                                if (Duration.ofMillis(duration) > Duration.ofMinutes(2)) {
                                    // Removing the key makes later starts skip this check until a
                                    // new start time is stored.
                                    PreferenceStore.remove(context, "mediaScanStartTime")
                                    false
                                } else {
                                    Toast.makeText(
                                        context,
                                        LocaleUtils.getLocalizedString(R.string.bnr_still_setting_up),
                                        Toast.LENGTH_LONG
                                    ).show()
                                    logInfo(
                                        "a",
                                        "MediaScanning start = $mediaScanStartTime, duration = $duration"
                                    )
                                    true
                                }
                            }
                        }

                    if (finishActivityUnexpectedly) {
                        finish()
                        return
                    }

                    val mBnrRequestor = MultiTypeHandler(22)
                    // A restore is requested only when provision is 0, a backup file is present
                    // and the feature is enabled; every other case goes straight to launch.
                    if (provision == 0 && MultiTypeHandler.hasBackupFile()
                        && mBnrRequestor.isSmartSwitchEnabled()
                    ) {
                        logInfo(TAG, "startRestore")
                        // The receiver is registered before the broadcast is sent, so a reply
                        // cannot arrive before anything listens for it.
                        restoreKidsModeReceiver?.let { receiver ->
                            IntentHelper.registerReceiver2(
                                applicationContext,
                                receiver,
                                IntentFilter("com.sec.android.app.torverel.ACTION_START_SAMSUNGKIDS_FROM_BNR"),
                                "com.samsung.torverel.PARENTALCONTROL_PERMISSION", null, false
                            )
                            // The request is limited to this app's package by setPackage;
                            // BnrRequestReceiver treats any action other than its backup action as
                            // a restore.
                            sendBroadcast(
                                Intent("com.samsung.android.intent.action.REQUEST_RESTORE_KIDSMODE").apply {
                                    setPackage("com.sec.android.app.torverel")
                                    putExtra("SOURCE", "Kids Mode")
                                    putExtra("SESSION_KEY", "SmartSwitchMobile")
                                    putExtra("SECURITY_LEVEL", 0)
                                    putExtra("EXPORT_SESSION_TIME", "000000000")
                                    putExtra("FROM_KIDS", true)
                                }
                            )
                        }
                    } else {
                        startPresenter.launch()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregistering throws IllegalArgumentException when the receiver was never registered, as
        // on every path that did not request a restore; the warning is logged, and the field is
        // cleared either way.
        try {
            applicationContext.unregisterReceiver(restoreKidsModeReceiver)
        } catch (e: IllegalArgumentException) {
            logWarning(TAG, "unregisterReceiver is not necessary. ${e.message}")
        } finally {
            restoreKidsModeReceiver = null
        }

        val componentName: ComponentName = this.componentName
        ActivityHelper.setComponentRunning(componentName, false)

        super.onDestroy()
    }

    companion object {
        private const val TAG = "StartActivity"

        /**
         * Starting value of `result` in the receiver; it is overwritten before use whenever extras
         * are present.
         */
        @JvmField
        val defaultResult: Int = 0
    }
}
