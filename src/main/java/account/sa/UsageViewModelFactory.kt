/*
 * Builds a UsageViewModel from the stored Application whatever class is requested, so the
 * unchecked cast holds only when callers ask for UsageViewModel.
 */
package account.sa

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class UsageViewModelFactory(private val application: Application) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UsageViewModel(application) as T
    }
}
