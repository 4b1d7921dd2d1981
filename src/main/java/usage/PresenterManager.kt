package usage

import region.RegionChecker
import screentime.ScreenTimeHelper

/** The usage settings of the home: the current child's screen time limit. */
object PresenterManager {
    /** The daily screen time limit in seconds; 0 when none applies. */
    class UsageConfig(val limitSeconds: Long) {
        fun isEnabled(): Boolean = limitSeconds > 0
    }

    class Config(val usageConfig: UsageConfig)

    @JvmStatic
    fun getConfig(): Config = Config(UsageConfig(ScreenTimeHelper(0, 1).getScreenTimeLimit().seconds))

    /** Where the content page is not offered. */
    @JvmStatic
    fun isRestricted(): Boolean = RegionChecker.isRestricted()
}
