/*
 * Creates a PinHostViewModel from the stored application for any requested class, cast unchecked
 * to T.
 */
package app.limit

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PinHostViewModel(application) as T
}
