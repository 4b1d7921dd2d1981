package com.sec.android.app.torverel.playtime.receiver

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bumptech.glide.d
import app.screen.KidsModeManager
import app.torverel.util.AppUsage
import app.torverel.util.UserProfileManager
import reminder.EmptyEvent

class ChangeDateWork(private val context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // Hands the application context to the shared helper before the users are counted
        d.setUp(context.applicationContext)

        // Then the new day goes to the kids mode's state machine, on the main thread as its other
        // events: each state's controller handles it (the sleep screen closes, the home starts the
        // new day's time).
        UserProfileManager.countUsers(object : AppUsage {
            override fun onUserInfoChanged(value: Int) {
                Handler(Looper.getMainLooper()).post { KidsModeManager.dispatch(EmptyEvent.INSTANCE) }
            }
        })

        // Always reports success, so WorkManager never retries this request.
        return Result.success()
    }
}
