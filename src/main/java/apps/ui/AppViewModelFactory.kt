package apps.ui

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AppViewModelFactory(val application: Application) : ViewModelProvider.Factory {

    /**
     * Ignores modelClass, so every request gets a TorveRelViewModel built from the application.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        //unsafe cast to T
        return TorveRelViewModel(application) as T
    }
}
