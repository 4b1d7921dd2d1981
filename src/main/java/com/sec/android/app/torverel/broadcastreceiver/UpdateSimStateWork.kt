/*
 * WorkManager job that sets up with the application context and then starts a user count, whose
 * result goes to a DelegateHolder built with 13 and this worker. It returns Result.success() on
 * every run that does not throw.
 */
package com.sec.android.app.torverel.broadcastreceiver

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import delegates.DelegateHolder
import app.torverel.util.UserProfileManager
import com.bumptech.glide.d

class UpdateSimStateWork(val appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        val applicationContext = appContext.applicationContext
        d.setUp(applicationContext)
        UserProfileManager.countUsers(DelegateHolder(13, this))
        return Result.success()
    }
}
