/*
 * Creates a ScreenTimeViewModel for ViewModelProvider when the requested class is
 * ScreenTimeViewModel or one of its supertypes. Any other class throws IllegalArgumentException.
 */
package app.content

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ScreenTimeViewModel::class.java)) {
            return ScreenTimeViewModel(application) as T
        }
        throw IllegalArgumentException()
    }
}
