/*
 * Routes an activity result for a PhotoPickerHandler by kind. Kind 0 treats it as a camera capture
 * and chains a crop launch. Any other kind passes the output path straight to the owner's
 * callback.
 */
package profile.ui

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.media2.PhotoIntents
import profile.ui.PhotoPickerHandler.Companion.launchSafely

class ActivityResultHandler(
    private val owner: PhotoPickerHandler,
    private val kind: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                // Crop runs only when the capture succeeded; the crop intent is built from
                // photoUri, not from the result data.
                if (result.resultCode == Activity.RESULT_OK) {
                    owner.requestCrop.launchSafely(
                        PhotoIntents.getCropIntent(owner.activity, owner.photoUri)
                    )
                }
            }
            else -> {
                // This branch reports regardless of resultCode, so a cancelled pick still reaches
                // onImageSelected with whatever getOutputPath returns for the data.
                owner.callback.onImageSelected(
                    PhotoIntents.getOutputPath(owner.activity, result.data)
                )
            }
        }
    }
}
