/*
 * Holds the launchers and shared state for picking a profile photo, and itself reports a plain
 * pick result to the callback as an output path. ActivityResultHandler reads its activity,
 * photoUri, requestCrop and callback. Those must therefore be set before camera results arrive.
 */
package profile.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import app.actions.ListenerAdapter
import app.media2.PhotoIntents
import app.kidsmode.util.KidsModeUtils

class PhotoPickerHandler(
    activity: FragmentActivity,
    val callback: ListenerAdapter
) : ActivityResultCallback<ActivityResult> {

    val activity: Activity = activity
    var photoUri: Uri? = null
    var pickLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var requestCrop: ActivityResultLauncher<Intent>

    /** Starts the camera; it writes the photo to [photoUri]. */
    lateinit var requestCamera: ActivityResultLauncher<Intent>

    override fun onActivityResult(result: ActivityResult) {
        val path = PhotoIntents.getOutputPath(activity, result.data)
        callback.onImageSelected(path)
    }

    companion object {
        /**
         * A null intent is skipped without notice, and any throwable from launch is logged rather
         * than rethrown.
         */
        fun ActivityResultLauncher<Intent>.launchSafely(intent: Intent?) {
            try {
                if (intent != null) {
                    launch(intent)
                }
            } catch (t: Throwable) {
                KidsModeUtils.logWarning("n", t.message)
            }
        }
    }
}
