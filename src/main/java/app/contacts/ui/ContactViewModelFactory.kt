/*
 * Returns a new PageListViewModel for any requested class, cast unchecked to T.
 */
package app.contacts.ui

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ContactViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PageListViewModel(application) as T
    }
}
