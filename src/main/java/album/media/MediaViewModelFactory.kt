/*
 * Builds a PagedViewModel from the application and the isSyncAlbum flag for any requested class;
 * modelClass is ignored and the result is cast unchecked.
 */
package album.media

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MediaViewModelFactory(private val application: Application, private val isSyncAlbum: Boolean) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PagedViewModel(application, isSyncAlbum) as T
    }
}
