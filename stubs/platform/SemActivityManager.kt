// Stand-in for the vendor-only ActivityManager.semUnregisterTaskChangeCallback(..) member, which
// stock Android does not have: stock Android registers no task-change callbacks, so there is
// nothing to remove.
package platform

import android.app.ActivityManager

@Suppress("UNUSED_PARAMETER")
fun semUnregisterTaskChangeCallback(manager: ActivityManager, callback: Any) {
}
