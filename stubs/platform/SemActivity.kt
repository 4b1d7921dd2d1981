// Stand-ins for the vendor-only members of Activity and View (semOverridePendingTransition,
// semExitMultiWindowMode, semSetRoundedCorners), which stock Android does not have: the
// transition goes to the stock overridePendingTransition; stock Android has no call that leaves
// multi-window mode and doesn't round a window's corners, so those two leave things as they are.
@file:JvmName("SemActivity")

package platform

import android.app.Activity
import android.view.View

fun semOverridePendingTransition(activity: Activity, enterAnim: Int, exitAnim: Int) {
    @Suppress("DEPRECATION")
    activity.overridePendingTransition(enterAnim, exitAnim)
}

@Suppress("UNUSED_PARAMETER")
fun semExitMultiWindowMode(activity: Activity) {
}

@Suppress("UNUSED_PARAMETER")
fun semSetRoundedCorners(view: View, corners: Int) {
}
