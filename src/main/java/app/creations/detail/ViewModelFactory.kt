/*
 * Returns a CreationsViewModel built with the application and the edit-permission flag for
 * whatever class is requested, cast unchecked to T.
 */
package app.creations.detail

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val app : Application, private val editPermission : Boolean) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CreationsViewModel(app, editPermission) as T
    }
}
