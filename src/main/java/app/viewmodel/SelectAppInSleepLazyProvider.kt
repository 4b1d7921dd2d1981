package app.viewmodel

import androidx.lifecycle.ViewModelLazy
import app.pin.ProviderDispatch
import com.sec.android.app.torverel.parentalcontrol.appinsleep.SelectAppInSleepActivity
import functions.ZeroArgFunction

// index 0 yields the view model shared with the activity, any other index the list adapter
class SelectAppInSleepLazyProvider(
    val fragment: SelectAppInSleepFragment,
    val index: Int
) : ZeroArgFunction {
    /**
     * Index 0 resolves the view model through the activity's store, factory and extras, so
     * fragment and activity share one LeftAppViewModel.
     */
    override fun invoke(): Any {
        when (index) {
            0 -> {
                val activity = fragment.requireActivity() as SelectAppInSleepActivity
                return ViewModelLazy(
                    LeftAppViewModel::class,
                    SelectAppInSleepActivityLambda(
                        activity,
                        0
                    ),
                    ProviderDispatch(
                        19, activity
                    ),
                    SelectAppInSleepActivityLambda(
                        activity,
                        1
                    )
                ).value
            }
            else -> return AppListAdapter(fragment.requireActivity(), fragment)
        }
    }
}
