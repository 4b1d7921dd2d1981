/*
 * Creates a SleepScreenViewModel from the stored application for any requested class, returning it
 * through an unchecked cast.
 */
package app.limit

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SleepScreenViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SleepScreenViewModel(application) as T
    }
}
