/*
 * Returns a PinViewModel for the given Application whatever class is asked for, so callers must
 * request PinViewModel.
 */
package app.pin

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PinViewModelFactory(
    val application: Application
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PinViewModel(application) as T
    }
}
