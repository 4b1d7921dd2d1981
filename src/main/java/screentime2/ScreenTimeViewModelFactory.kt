/*
 * Supplies ScreenTimeViewModel instances built with the activity's Application. Whatever model
 * class is requested, it returns that same view model type, cast to T.
 */
package screentime2

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sec.android.app.torverel.contentpage.screentime.ScreenTimeDetailActivity

class ScreenTimeViewModelFactory public constructor(val activity:ScreenTimeDetailActivity):ViewModelProvider.Factory{
  public override fun <T:ViewModel>create(modelClass:Class<T>):T{
    val application:Application = this.activity.getApplication()
    return ScreenTimeViewModel(application) as T
  }
}
