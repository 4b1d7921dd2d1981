package app.sleeptime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.torverel.util.UserProfileManager
import com.sec.android.app.torverel.parentalcontrol.bedtime.EditBedTimeActivity

/**
 * Builds the bedtime editor's view model for [activity]: the bedtime named by the intent's
 * "edit_bedtime_id" of the current profile, or a new one when the intent names none.
 */
class EditBedTimeViewModelFactory(private val activity: EditBedTimeActivity) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val bedTimeId = activity.intent.getIntExtra("edit_bedtime_id", 0)
        return EditBedTimeViewModel(
            activity.application, bedTimeId, UserProfileManager.getCurrentUserInfo().kidId, bedTimeId == 0
        ) as T
    }
}
