/*
 * Handles media volume changes in two parts. doWork starts a user count with a MultiTypeHandler
 * built from 21 and this worker, and returns success whenever it does not throw.
 * onMountStateChanged broadcasts the mount state within the app and, in TorveRel mode, enqueues a
 * consistency worker.
 */
package com.sec.android.app.torverel.broadcastreceiver

import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.bitmap.HomeScreenUtils
import app.handler.MultiTypeHandler
import app.torverel.util.UserProfileManager
import com.bumptech.glide.c
import com.bumptech.glide.d
import com.sec.android.app.torverel.consistency.ConsistencyWorker

class UpdateVolumeStateWork(val appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        val applicationContext = appContext.applicationContext
        d.setUp(applicationContext)
        UserProfileManager.countUsers(MultiTypeHandler(21, this))
        return Result.success()
    }

    /**
     * The package-limited MEDIA_MOUNT_CHANGED broadcast goes out before the TorveRel mode check,
     * so it is sent even when no worker is enqueued.
     */
    fun onMountStateChanged(context: Context, isMounted: Boolean) {
        val intent = Intent("com.sec.android.app.torverel.MEDIA_MOUNT_CHANGED")
        intent.putExtra("is_mounted", isMounted)
        intent.setPackage("com.sec.android.app.torverel")
        context.sendBroadcast(intent)

        c.R(context)

        if (!HomeScreenUtils.isTorveRelMode(context)) {
            return
        }
        // An unmount enqueues UnmountVolumeWorker and a mount enqueues CheckConsistencyWorker.
        // Each call builds a fresh one-time request, so repeated events queue repeated work.
        if (!isMounted) {
            WorkManager.getInstance(context).enqueue(
                OneTimeWorkRequest.Builder(ConsistencyWorker.UnmountVolumeWorker::class.java).build())
        } else {
            WorkManager.getInstance(context).enqueue(
                OneTimeWorkRequest.Builder(ConsistencyWorker.CheckConsistencyWorker::class.java).build())
        }
    }
}
