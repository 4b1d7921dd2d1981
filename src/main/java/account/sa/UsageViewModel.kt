package account.sa

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.di.AppDependencies
import app.usage.UsageTracker
import app.usage.sync.UsageSyncManager
import app.usage3.UsageHandler

class UsageViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    val liveData = MutableLiveData<Int?>()
    val repository : UsageTracker = UsageTracker(application.applicationContext, true)

    /**
     * The sync manager gets this model's own tracker and liveData, so values it posts reach
     * observers of liveData.
     */
    val syncManager = UsageSyncManager(application.applicationContext, repository, liveData)
    val coroutineScope = AppDependencies.coroutineScope()
    val presenter = UsageHandler().also { it.owner = this }
}
