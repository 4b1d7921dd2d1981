/*
 * Fills the profile add or edit screen once profiles load, and closes the host activity after a
 * successful save. applyLoadedProfiles picks the profile whose kidId equals profileId, or builds a
 * blank one with a random colour that no loaded profile uses. It then fills the editor fields,
 * preferring savedState values over the profile's own. finishIfSaved reacts only to
 * AddState.SAVED.
 */
package profile.ui

import android.app.Activity
import android.content.Intent
import app.kids.ui.AddState
import garririo.domain.model.UserProfile
import java.security.SecureRandom
import java.time.LocalDate

internal fun ProfileAddFragment.applyLoadedProfiles(
    loadedProfiles: List<UserProfile>,
) {
    // This runs only while profile is null, so later loads leave the form alone, and an empty list
    // sets nothing.
    if (loadedProfiles.isNotEmpty() &&
        profile == null
    ) {
        loadedProfiles.forEach {
            // Taken colours leave the pool: if items holds 5 colours and 2 are taken, the random
            // pick is among the other 3.
            items.remove(it.profileBgColor)
        }

        profile = loadedProfiles
            .firstOrNull { it.kidId == profileId }
            ?: UserProfile().apply {
                pin = ""
                profileBgColor = items[(SecureRandom().nextInt(items.size))]
                userName = ""
                birthDate = LocalDate.ofEpochDay(0)
            }

        profile?.let {
            imagePath = savedState?.getString("key_profile_image_path") ?: it.pin
            val color = savedState?.getString("key_profile_color") ?: it.profileBgColor
            profileColor = color
            initialImagePath = imagePath
            imageEditor.imagePath = initialImagePath
            imageEditor.backgroundColor = color
            imageEditor.updateImageVisibility()
            imageEditor.setClipartPickerState(savedState?.getBundle("key_clipart_picker_state"))
            nameView.setText(savedState?.getString("key_profile_name") ?: it.userName)
            nameView.setSelection(nameView.length())
            setBirthday(it.birthDate)
            // Missing keys read as false, so a dialog reopens only when its saved flag is true.
            savedState?.let { state ->
                if (state.getBoolean("key_date_picker", false)) {
                    showDatePicker()
                }
                if (state.getBoolean("key_confirm_dialog", false)) {
                    showDiscardDialog()
                }
            }
        }
    }
}

internal fun ProfileAddFragment.finishIfSaved(saveState: AddState) {
    when (saveState) {
        AddState.SAVED -> {
            activity?.setResult(
                Activity.RESULT_OK,
                Intent().putExtra("profile_changed", !editMode)
            )
            activity?.finish()
        }

        else -> {
            // no-op
        }
    }
}
