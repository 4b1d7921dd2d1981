/*
 * Handles taps on the profile image editor's buttons, logging an analytics event for each action
 * before acting on it. Clearing resets the editor's path and clipart selection, then copies the
 * now-empty path into the add fragment. The gallery and camera actions go through that fragment's
 * photo launcher. When editor.changeListener is null, only the log entry is written.
 */
package profile.ui

import android.view.View
import analytics.AnalyticsHelper
import app.media2.PhotoIntents
import com.sec.android.app.torverel.parentalcontrol.profile.ui.ProfileImageEditor
import profile.ui.PhotoPickerHandler.Companion.launchSafely

/**
 * Action 0 clears the image, 1 picks one from the gallery, and anything else takes a camera photo.
 * Each branch casts editor.listener to ProfileAddFragment, which throws for any other type.
 */
class EditorClickListener(val editor: ProfileImageEditor, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                AnalyticsHelper.insertLogWithDefaults(12, "Page243", "event2537", null)

                // Clear the chosen image and the clipart selection
                editor.imagePath = ""
                val picker = editor.clipartPicker
                // -1 matches no position, so no cell stays checked; notifyDataSetChanged rebinds
                // every cell to drop the old check mark.
                picker.selectedPosition = -1
                picker.adapter?.notifyDataSetChanged()
                // Runs after the path is emptied so the visibility reflects the cleared image.
                editor.updateImageVisibility()
                val listener = editor.changeListener
                if (listener != null) {
                    (listener as ProfileAddFragment).imagePath = editor.imagePath
                }
            }
            1 -> {
                AnalyticsHelper.insertLogWithDefaults(12, "Page243", "event2534", null)

                val listener = editor.changeListener
                if (listener != null) {
                    // The gallery intent is built from the launcher's own activity and sent
                    // through the crop request.
                    val photoLauncher = (listener as ProfileAddFragment).photoLauncher
                    photoLauncher.requestCrop.launchSafely(PhotoIntents.getGalleryIntent(photoLauncher.activity))
                }
            }
            else -> {
                AnalyticsHelper.insertLogWithDefaults(12, "Page243", "event2533", null)

                val listener = editor.changeListener
                if (listener != null) {
                    val fragment = listener as ProfileAddFragment
                    // The camera is only started while the fragment is attached to a context;
                    // otherwise the tap just logs.
                    if (fragment.context != null) {
                        fragment.prepareForCamera()
                        val photoLauncher = fragment.photoLauncher
                        val activity = photoLauncher.activity
                        // Remember where the camera will write the photo
                        val uri = PhotoIntents.createCroppedPhotoUri(activity)
                        // Stored before the launch, so the URI is already on the launcher when the
                        // camera returns.
                        photoLauncher.photoUri = uri
                        photoLauncher.requestCamera.launchSafely(PhotoIntents.getCameraIntent(activity, uri))
                    }
                }
            }
        }
    }
}
