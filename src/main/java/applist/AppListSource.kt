package applist

import app.torverel.media.CheckerCallbacks
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel
import delegates.DelegateHolder

/** Loads the apps of the home from the parent's settings and the custom data. */
abstract class AppListSource {
    var parentalSource: DelegateHolder? = null
    var customSource: CheckerCallbacks? = null

    abstract fun loadApps(): List<CustomHomeAppModel>
}
