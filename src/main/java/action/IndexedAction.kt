package action

import app.torverel.util.AppUsage
import com.sec.android.app.torverel.start.ui.KidsAppEnableService

/** The step that the profile lookup started by the indexed caller takes once it is done. */
class IndexedAction(@JvmField val index: Int, @JvmField val target: Any?) : AppUsage {

    override fun onUserInfoChanged(value: Int) {
        done()
    }

    override fun onDismiss() {
        done()
    }

    private fun done() {
        when (index) {
            // The kids apps are enabled and the users counted: the service has done its work.
            19 -> KidsAppEnableService.finish(target as KidsAppEnableService)
        }
    }
}
