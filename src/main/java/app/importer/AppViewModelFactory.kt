/*
 * Builds a WallpaperViewModel for the application whatever class is requested, cast unchecked to
 * that type.
 */
package app.importer

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AppViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return WallpaperViewModel(application) as T
    }
}
