package profile.ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.media2.PhotoIntents
import profile.ui.PhotoPickerHandler.Companion.launchSafely

/**
 * Kind 0 starts the crop step; any other kind hands the output path to the callback.
 */
class ActivityResultHandler(
    private val owner: PhotoPickerHandler,
    private val kind: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                // The result code is not read; the crop intent is built from photoUri, not from
                // the result data.
                owner.requestCrop.launchSafely(
                    PhotoIntents.getCropIntent(owner.activity, owner.photoUri)
                )
            }
            else -> {
                owner.callback.onImageSelected(
                    PhotoIntents.getOutputPath(owner.activity, result.data)
                )
            }
        }
    }
}
