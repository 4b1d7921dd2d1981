package melronia

import com.sec.android.app.torverel.melronia.data.CustomData

/**
 * One section of the custom data (theme, sandbox, home app list or settings) that applies
 * itself to the device. [updateMode] is set when the data updates what an earlier apply set.
 */
abstract class CustomDataTask(val data: CustomData, val updateMode: Boolean) {
    @Throws(java.io.IOException::class)
    abstract fun apply()
}
