package app.sleeptime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sec.android.app.torverel.parentalcontrol.bedtime.EditBedTimeActivity

/**
 * Builds the bedtime editor's view model for [activity].
 */
class EditBedTimeViewModelFactory(private val activity: EditBedTimeActivity) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = EditBedTimeViewModel(activity.application) as T
}
