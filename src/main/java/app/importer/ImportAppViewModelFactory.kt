/*
 * Returns a HomeWallpaperViewModel built from the stored Application for any requested class,
 * using an unchecked cast.
 */
package app.importer

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ImportAppViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HomeWallpaperViewModel(application) as T
    }
}
