/*
 * Supplies SettingsFragment's viewModels delegate with a SettingsViewModel built from the stored
 * Application, cast unchecked to the requested type.
 */
package app.ui.callbacks

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Ignores modelClass and always returns a SettingsViewModel.
 */
class SettingsViewModelFactory(val application: Application): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T=
     SettingsViewModel(application) as T

}
