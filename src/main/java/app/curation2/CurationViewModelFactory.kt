/*
 * Builds CurationViewModel with the given application. A request for any class that is neither
 * CurationViewModel nor one of its supertypes throws IllegalArgumentException.
 */
package app.curation2

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CurationViewModelFactory(private val provideApplicationInstance: Application) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(CurationViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CurationViewModel(provideApplicationInstance) as T
        }

        throw IllegalArgumentException()
    }
}
