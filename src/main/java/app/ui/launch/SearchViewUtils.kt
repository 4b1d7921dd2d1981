/*
 * Attaches a voice-search click listener to a SearchView, backed by an activity-result launcher
 * whose callback is a ListenerAdapter holding that same search view.
 */
package app.ui.launch

import app.actions.ListenerAdapter

import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.biometric.R
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

object SearchViewUtils {
    @JvmStatic
    fun setupVoiceSearchButton(searchView: SearchView, activity: FragmentActivity?, isLeftApp: Boolean) {
        // With a null activity the launcher is null and is handed to the click listener as null.
        val launcher = activity?.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ListenerAdapter(12, searchView) as ActivityResultCallback<ActivityResult>
        )
        // No listener is set when the search view has no view with this id.
        val buttonId: ImageView? = searchView.findViewById(R.id.search_voice_btn)
        buttonId?.setOnClickListener(LaunchClickListener(launcher, isLeftApp, 0))
    }
}
