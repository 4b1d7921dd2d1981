package setter

import app.resource.StorageSource
import com.sec.android.app.torverel.melronia.data.CustomData
import com.sec.android.app.torverel.melronia.setter.CustomHomeAppListSetter
import melronia.CustomDataTask
import util.DeferredTask

/**
 * Applies the custom home app list. Loading the list waits in [pendingTask], which the
 * definition hands in, until the list is applied.
 */
class HomeAppListSetter(data: CustomData, updateMode: Boolean) : CustomDataTask(data, updateMode) {
    var resource: StorageSource? = null
    var pendingTask: DeferredTask? = null
    private var setter: CustomHomeAppListSetter? = null

    fun loadAppList() {
        setter = CustomHomeAppListSetter(data, updateMode)
    }

    override fun apply() {
        pendingTask?.run()
        pendingTask = null
        setter?.apply()
    }
}
