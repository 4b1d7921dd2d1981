package bedtime

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.torverel.util.UserProfileManager
import repo.BedTimeRepository
import settings.ParentalControlPrefs

/** The bedtime screen's state: the current child's bedtime and its extensions. */
class BedtimeViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val bedTime = BedTimeState(
        UserProfileManager.getCurrentUserInfo().kidId,
        BedTimeRepository(ParentalControlPrefs(0))
    )
}
