/*
 * Ignores the requested class and always builds a DashboardViewModel for the stored application,
 * cast unchecked to T.
 */
package app.dashboard

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DashboardViewModelFactory(val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DashboardViewModel(application) as T
    }
}
