/*
 * Builds a HomeViewModel from the application for whatever class is requested; modelClass is
 * ignored and the result is cast unchecked.
 */
package album.media

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AlbumViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HomeViewModel(application) as T
    }
}
