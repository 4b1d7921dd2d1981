// Stand-in for the vendor platform's device check: whether this device model runs the program's full
// start flow. A stock device does.
package device

import android.content.Context

object DeviceUtils {
    @JvmStatic
    fun isSupported(context: Context?): Boolean = true
}
