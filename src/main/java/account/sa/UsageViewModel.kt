/*
 * Holds the state behind a background check: a LiveData of UpdateState, a usage tracker, a sync
 * manager that shares both, and a handle to the running job. update() launches TaskLambda with
 * task id 0 on the IO dispatcher in the app-wide coroutine scope and keeps the returned Job in
 * updater so it can be cancelled. provideFactory builds the factory from the hosting activity's
 * Application.
 */
package account.sa

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.di.AppDependencies
import app.usage.UsageTracker
import app.usage.sync.UsageSyncManager
import app.usage3.UsageHandler
import install.UpdateState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UsageViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        const val DEFAULT_VALUE = 0

        fun provideFactory(fragment: Fragment) = UsageViewModelFactory(fragment.requireActivity().application)
    }

    val liveData = MutableLiveData<UpdateState>()
    val repository : UsageTracker = UsageTracker(application.applicationContext, true)

    /**
     * The sync manager receives the same liveData instance that observers of this model read.
     */
    val syncManager = UsageSyncManager(application.applicationContext, repository, liveData)
    val coroutineScope = AppDependencies.coroutineScope()
    /**
     * The handler's first field is pointed back at this model right after construction.
     */
    val presenter = UsageHandler().also { it.first = this }

    /** The running update check, cancelled with the About page's view. */
    class Updater {
        var job: Job? = null
    }

    val updater = Updater()

    /** Starts the update check (task 0) off the main thread. */
    fun update() {
        updater.job = coroutineScope.launch(Dispatchers.IO, block = TaskLambda(0, this))
    }
}
