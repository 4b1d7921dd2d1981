/*
 * Builds, on demand, the values that SelectAppInSleepFragment reads lazily.
 */
package app.viewmodel

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.pin.ProviderDispatch
import com.sec.android.app.torverel.parentalcontrol.appinsleep.SelectAppInSleepActivity
import functions.ZeroArgFunction

// index 0 yields the view model shared with the activity, any other index the list adapter
class SelectAppInSleepLazyProvider(
    val fragment: SelectAppInSleepFragment,
    val index: Int
) : ZeroArgFunction {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (index) {
            0 -> {
                // The fragment must be attached to a SelectAppInSleepActivity. requireActivity
                // throws when the fragment is detached, and the cast fails under any other
                // activity.
                val activity = fragment.requireActivity() as SelectAppInSleepActivity
                // Uses the activity's store, so the fragment gets the instance the activity holds.
                // value resolves it immediately, and the factory runs only when the store has no
                // instance yet.
                return ViewModelLazy(
                    LeftAppViewModel::class,
                    SelectAppInSleepActivityLambda(
                        activity,
                        0
                    ) as () -> ViewModelStore,
                    ProviderDispatch(
                        19, activity
                    ) as () -> ViewModelProvider.Factory,
                    SelectAppInSleepActivityLambda(
                        activity,
                        1
                    ) as () -> CreationExtras
                ).value
            }
            else -> return AppListAdapter(fragment.requireActivity(), fragment)
        }
    }
}
