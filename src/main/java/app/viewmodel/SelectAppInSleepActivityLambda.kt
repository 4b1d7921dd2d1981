package app.viewmodel

import com.sec.android.app.torverel.parentalcontrol.appinsleep.SelectAppInSleepActivity
import functions.ZeroArgFunction
import kotlin.jvm.internal.Lambda

// index 0 supplies the activity's view model store, any other index its default creation extras
class SelectAppInSleepActivityLambda(
    val activity: SelectAppInSleepActivity,
    val index: Int
) : Lambda<Any?>(0), ZeroArgFunction {
    /**
     * Any index other than 0 returns the creation extras. ViewModelLazy uses index 0 as store and
     * 1 as extras.
     */
    override fun invoke(): Any? {
        when (index) {
            0 -> return activity.viewModelStore
            else -> return activity.defaultViewModelCreationExtras
        }
    }
}
