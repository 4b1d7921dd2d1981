/*
 * Copies the action and the "ss" string extra of a received intent into the input data of a
 * one-time UpdateSimStateWork request, then enqueues that request with WorkManager so the work
 * runs outside the receiver.
 */
package app.torverel.broadcast

import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.sec.android.app.torverel.broadcastreceiver.UpdateSimStateWork

class SimStateWorkEnqueuer(private val intent: Intent, private val context: Context) {
    fun enqueue() {
        OneTimeWorkRequest.Builder(
            UpdateSimStateWork::class.java
        )
            .setInputData(
                Data.Builder()
                    .putString("action", intent.action)
                    .putString("simState", intent.getStringExtra("ss"))
                    .build()
            )
            .build()
            .run {
                WorkManager.getInstance(context)
                    .enqueue(this)
            }
    }
}
