package app.kidsettings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import injection.SessionState

/** The kid settings' state: the kid's bedtimes come from [repository]. */
class KidSettingsViewModel(application: Application) : AndroidViewModel(application) {
    val repository = SessionState(2)
}
