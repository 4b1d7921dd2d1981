package app.torverel.receiver

import activitymonitor.SandboxManager
import androidx.appcompat.animation.a_2
import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo
import app.torverel.role.DialerRoleOnce
import app.prefs.DeviceInfo
import app.role.RoleHolderBase

class WindowLayoutListener : Consumer<WindowLayoutInfo> {
    var windowVisible = false

    companion object {
        @JvmStatic
        fun applyKidsPlatformState(isKidsPlatformInstalled: Boolean) {
            // static read; initialises the class
            val startService = DeviceInfo.storeUri
            // Does nothing unless this check passes, whatever isKidsPlatformInstalled says.
            if (com.bumptech.glide.d.E().c1()) {
                if (isKidsPlatformInstalled) {
                    DialerRoleOnce().post(null)
                } else {
                    val roleHolder: RoleHolderBase = DialerRoleOnce()
                    val needsRemoval = DialerRoleOnce.requested
                    if (needsRemoval.get()) {
                        // Clears the flag before removing the role holder, so a later call skips
                        // removal until the flag is set again.
                        needsRemoval.compareAndSet(true, false)
                        roleHolder.removeRoleHolder("com.sec.kidsplat.phone", a_2(5))
                    }
                }
            }
        }
    }

    override fun accept(info: WindowLayoutInfo) {
        // An empty feature list resets windowVisible and reapplies the installed state on every
        // such update. The feature path runs once until features disappear again.
        if (info.displayFeatures.isEmpty()) {
            windowVisible = false
            applyKidsPlatformState(true)
        } else if (windowVisible.not()) {
            SandboxManager.initAudioFocus()
            applyKidsPlatformState(false)
            // Set only after both calls, so an exception above leaves the feature path retryable.
            windowVisible = true
        }
    }
}
