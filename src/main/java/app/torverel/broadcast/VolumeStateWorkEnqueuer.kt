/*
 * Copies the action and the volume-state extra of a received intent into the input data of a
 * one-time UpdateVolumeStateWork request, then enqueues that request with WorkManager so the work
 * runs outside the receiver.
 */
package app.torverel.broadcast

import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.sec.android.app.torverel.broadcastreceiver.UpdateVolumeStateWork

class VolumeStateWorkEnqueuer(private val intent: Intent, private val context: Context) {
    fun enqueue() {
        // When the intent lacks the volume-state extra, the worker receives -1 as volumeState.
        OneTimeWorkRequest.Builder(
            UpdateVolumeStateWork::class.java
        )
            .setInputData(
                Data.Builder()
                    .putString("action", intent.action)
                    .putInt(
                        "volumeState",
                        intent.getIntExtra("android.os.storage.extra.VOLUME_STATE", -1)
                    )
                    .build()
            )
            .build()
            .run {
                WorkManager.getInstance(context)
                    .enqueue(this)
            }
    }
}
