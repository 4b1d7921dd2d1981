package app.screentime

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the usage charts' ScreenTimeViewModel (the weekly usage and the app usage details). */
class ViewModelFactory(val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ScreenTimeViewModel::class.java)) {
            return ScreenTimeViewModel(application) as T
        }
        throw IllegalArgumentException()
    }
}
