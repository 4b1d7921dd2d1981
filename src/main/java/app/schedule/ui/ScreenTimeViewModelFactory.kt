/*
 * Hands ViewModelProvider a ScheduleViewModel built from the application for any requested class,
 * cast unchecked to that class.
 */
package app.schedule.ui

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ScreenTimeViewModelFactory(val application: Application) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ScheduleViewModel(application) as T
}
