package app.sleeptime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sec.android.app.torverel.parentalcontrol.bedtime.ManageBedTimeActivity

/**
 * Builds the view model of the bedtime list for [activity].
 */
class ManageBedTimeViewModelFactory(private val activity: ManageBedTimeActivity) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SleepTimeViewModel(activity.application) as T
}
