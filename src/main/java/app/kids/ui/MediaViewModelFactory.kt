/*
 * Gives the provider a new MediaViewModel carrying the application and typeId, whatever model
 * class it requests.
 */
package app.kids.ui

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MediaViewModelFactory(val application: Application, val typeId: Int) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MediaViewModel(application, typeId) as T
    }
}
