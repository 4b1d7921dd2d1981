/*
 * Handles backup and restore requests by starting the matching task. When the custom source is in
 * use, it instead shows an error toast and reports an unknown-error result. The action string
 * decides the direction: the backup action gives a BackupCopyTask run through ActionCallback, and
 * any other non-null action gives a RestoreTask run through ResultForwarder. Each task gets its
 * start time from the elapsed-realtime clock before it runs. Any exception during this work is
 * caught and only logged.
 */
package com.sec.android.app.torverel.smartswitch

import app.album.AlbumStore
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.widget.Toast
import app.logging.LogHelper
import app.backup.BackupCopyTask
import app.backup.RestoreTask
import app.backup.ResultForwarder
import backup.TaskRequest
import garririo.bnr.BackupResult
import garririo.bnr.BnrParameter
import app.creations.detail.ActionCallback
import com.bumptech.glide.d
import com.bumptech.glide.manager.BnrResultReporter
import com.sec.android.app.torverel.R
import app.kidsmode.util.KidsModeUtils.logInfo
import app.device.CustomSourceProvider
import app.prefs.DeviceInfo
import app.bitmap.LocaleUtils

class BnrRequestReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "BnrRequestReceiver"

        /**
         * Error path: picks the tablet or phone message and formats it with the localized app
         * name. A reporter built from the original intent then receives a result coded
         * BackupResult.UNKNOWN_ERROR, so a result is still reported.
         */
        private fun showErrorAndReport(
            context: Context,
            backup: Boolean,
            messageIntent: Intent
        ) {
            d.E()
            val id = if (DeviceInfo.isTablet()) R.string.bnr_custom_error_msg_tablet
            else R.string.bnr_custom_error_msg
            Toast.makeText(
                context,
                context.getString(id, LocaleUtils.getLocalizedString(R.string.app_name)),
                Toast.LENGTH_LONG
            ).show()

            val reporter = BnrResultReporter(context, backup, BnrParameter(messageIntent))
            val errorResult = AlbumStore()
            errorResult.setResultCode(BackupResult.UNKNOWN_ERROR)
            reporter.report(errorResult)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // A missing extra reads as 0, which passes the filter below; only the value 2 is ignored.
        val extraAction = intent.getIntExtra("ACTION", 0)
        logInfo(TAG, "onReceive - action : $action, extraAction : $extraAction")

        // Requests with no action, or with ACTION equal to 2, are dropped after the log line
        // above.
        if (action != null && extraAction != 2) {
            runCatching {
                // Any action other than the backup action, including unrelated ones, is handled as
                // a restore.
                val isBackup =
                    "com.samsung.android.intent.action.REQUEST_BACKUP_KIDSMODE" == action

                if (CustomSourceProvider.getCustomSource().prefs.isUsingCustom()) {
                    showErrorAndReport(context, isBackup, intent)
                } else {
                    if (isBackup) {
                        BackupCopyTask(14, intent)
                            .let {
                                // elapsedRealtime does not follow wall-clock changes, so a later
                                // duration measured against it stays consistent.
                                it.startTime = SystemClock.elapsedRealtime()
                                ActionCallback(12, it)
                                    .apply { execute(TaskRequest(it, this, 0).create()) }
                            }
                    } else {
                        RestoreTask(30, intent)
                            .let {
                                it.startTime = SystemClock.elapsedRealtime()
                                ResultForwarder(it).apply { execute(TaskRequest(it, this, 1).create()) }
                            }
                    }
                }
            }.exceptionOrNull()?.let {
                LogHelper.logWarning("BnrRequest fail. ", it.message, TAG)
            }
        }
    }
}
