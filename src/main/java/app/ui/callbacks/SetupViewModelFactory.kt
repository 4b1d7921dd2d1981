/*
 * Builds a SetupViewModel from the fragment's activity application, whatever modelClass is asked
 * for; requireActivity throws if the fragment is not attached when this runs.
 */
package app.ui.callbacks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SetupViewModelFactory(val fragment: ContentSettingFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val application = fragment.requireActivity().application
        @Suppress("UNCHECKED_CAST")
        return SetupViewModel(application) as T
    }
}
