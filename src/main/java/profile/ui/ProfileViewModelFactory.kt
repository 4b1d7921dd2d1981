/*
 * Makes a ProfileChooserViewModel from the application for every requested class, ignoring the
 * class that is passed in.
 */
package profile.ui

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProfileViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProfileChooserViewModel(application) as T
    }
}
