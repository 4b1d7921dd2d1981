package com.sec.android.app.torverel.playtime.receiver

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bumptech.glide.d
import app.torverel.util.AppUsage
import app.torverel.util.UserProfileManager

class ChangeDateWork(private val context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // Hands the application context to the shared helper before the users are counted
        d.W(context.applicationContext)

        UserProfileManager.countUsers(object : AppUsage {})

        // Always reports success, so WorkManager never retries this request.
        return Result.success()
    }
}
