package app.viewmodel

import com.sec.android.app.torverel.parentalcontrol.appinsleep.AppInSleepSettingActivity
import functions.ZeroArgFunction
import kotlin.jvm.internal.Lambda

// index 0 supplies the activity's view model store, any other index its default creation extras
class AppInSleepSettingActivityLambda(
    val activity: AppInSleepSettingActivity,
    val index: Int
) : Lambda<Any?>(0), ZeroArgFunction {
    /**
     * Any index other than 0 returns the creation extras, so only 0 and 1 are meaningful.
     */
    override fun invoke(): Any? {
        when (index) {
            0 -> return activity.viewModelStore
            else -> return activity.defaultViewModelCreationExtras
        }
    }
}
