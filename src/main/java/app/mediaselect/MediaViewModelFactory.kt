/*
 * Ignores the requested class and always builds an AppListViewModel from the given application and
 * includeAll flag, so asking for another type fails at the caller's cast.
 */
package app.mediaselect

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MediaViewModelFactory(
    val application: Application,
    val includeAll: Boolean
) : ViewModelProvider.Factory {
    
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AppListViewModel(application, includeAll) as T
    }
}
