/*
 * Builds a MainViewModel from the activity's application, whatever class is requested.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sec.android.app.torverel.parentalcontrol.appinsleep.AppInSleepSettingActivity

class AppInSleepSettingViewModelFactory(
    val activity: AppInSleepSettingActivity
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MainViewModel(activity.application) as T
    }
}
