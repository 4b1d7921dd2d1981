/*
 * Builds a ContactViewModel from the application for every requested class, ignoring modelClass,
 * so it suits only requests for ContactViewModel.
 */
package contentpage.bedtime

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BedTimeViewModelFactory(val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ContactViewModel(application) as T
    }
}
