/*
 * Builds a LeftAppViewModel from the activity's application and the intent that started the
 * activity, whatever class is requested.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sec.android.app.torverel.parentalcontrol.appinsleep.SelectAppInSleepActivity

class SelectAppInSleepViewModelFactory(
    val activity: SelectAppInSleepActivity
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LeftAppViewModel(activity.application, activity.intent) as T
    }
}
