/*
 * Switches the default dialer for the kids profile and restores it, only on devices with voice
 * capability. The first time, post saves the current holder and marks the kids preference with a
 * sentinel. On later calls it waits until the shared dialerSettingDone flag shows the previous
 * request finished. resolveDialer chooses the target. rollbackDialer records the current holder
 * into the kids preference and restores the saved one. The flag is cleared before each request and
 * set again by ResultConsumer kind 1.
 */
package app.torverel.role

import android.content.Context
import android.net.Uri
import activitymonitor.SandboxManager
import apps.ui.AllowedCheckFunction
import app.bitmap.PackageUtils
import app.config.ActivityComponents
import app.config.PermissionGroups
import app.prefs.DeviceInfo
import app.kidsmode.util.KidsModeUtils
import prefs.PreferenceStore
import tree.DepthItem
import app.usage3.ContactSyncRepository
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class DialerRole : DialerRole2() {
    var roleState: AllowedCheckFunction? = null
    var skipDialerCheck = false

    override fun post(runnable: Runnable?) {
        val context = value as Context
        val uri: Uri = DeviceInfo.storeUri
        if (com.bumptech.glide.d.E().hasVoiceCapability()) {
            // A missing preference counts as the kids dialer.
            var currentRole = PreferenceStore.getString(context, "samsungkids_default_dialer_package")
            if (currentRole == null) {
                currentRole = "com.sec.kidsplat.phone"
            }
            // The sentinel means the original holder was already saved, so the current holder
            // becomes the starting point and nothing is saved again.
            if (currentRole == "constant_package") {
                if (!dialerSettingDone.get()) {
                    KidsModeUtils.logInfo("d", "default dialer setting is not finished")
                    return
                }
                currentRole = getRoleHolder()
            } else {
                savePreference("old_default_dialer_package", getRoleHolder())
                savePreference("samsungkids_default_dialer_package", "constant_package")
            }

            val candidate = resolveDialer(context, currentRole)
            // resolveDialer returns a non-null value on every path, so the fallback to currentRole
            // is only a guard.
            val target = candidate ?: currentRole

            // No request is made when the target already holds the role, so the flag stays set.
            if (target != null && target != getRoleHolder()) {
                // Clearing the flag makes later post calls return early until the result consumer
                // sets it back.
                dialerSettingDone.compareAndSet(true, false)
                addRoleHolder(target, ResultConsumer(1, this))
            }
        }
    }

    private fun resolveDialer(context: Context, currentRole: String?): String? {
        // The stock dialer is always kept as it is.
        if (currentRole == "com.samsung.android.dialer") {
            return currentRole
        }

        // Keep an installed third-party dialer only if it is allowed for the kids profile
        if (currentRole != "com.sec.kidsplat.phone" && currentRole != null
            && PackageUtils.isPackageExist(context, currentRole) && roleState != null
        ) {
            // A third-party dialer is kept when either list in the sandbox buffer has an item with
            // its name and bit 2 set in depth, or when SandboxManager allows it. For example,
            // depth 6 passes and depth 4 does not.
            if (currentRole.length != 0) {
                val dataController = SandboxManager.dataController
                val collections = dataController.buffer

                val blocked = collections.source as CopyOnWriteArrayList<DepthItem>?
                if (blocked != null && !blocked.isEmpty()) {
                    for (item in blocked!!) {
                        if (item.name == currentRole && (item.depth and 2) == 2) {
                            return currentRole
                        }
                    }
                }

                val allowed = collections.entries as CopyOnWriteArrayList<DepthItem>?
                if (allowed != null && !allowed.isEmpty()) {
                    for (item in allowed!!) {
                        if (item.name == currentRole && (item.depth and 2) == 2) {
                            return currentRole
                        }
                    }
                }

                if (SandboxManager.isAllowed(currentRole)) {
                    return currentRole
                }
            }
        }

        // Otherwise the kids dialer is chosen only if all of these hold: the check is not skipped,
        // the app is installed and not disabled, it holds every phone permission, and its dialer
        // activity becomes enabled. Any failure yields the stock dialer.
        var useKidsDialer = false
        if (!skipDialerCheck
            && PackageUtils.isPackageExist(context, "com.sec.kidsplat.phone")
            && !ContactSyncRepository.isPackageDisabled(context, "com.sec.kidsplat.phone")
        ) {
            var allGranted = true
            val phonePermissions = PermissionGroups.phonePermissions
            for (permission in phonePermissions) {
                // A result other than 0 (PERMISSION_GRANTED) stops the scan at the first missing
                // permission.
                if (context.packageManager.checkPermission(permission, "com.sec.kidsplat.phone") != 0) {
                    allGranted = false
                    break
                }
            }
            if (allGranted) {
                val component = ActivityComponents.dialerActivity
                useKidsDialer = KidsModeUtils.waitUntilComponentEnabled(context, component)
            }
        }

        return if (useKidsDialer) "com.sec.kidsplat.phone" else "com.samsung.android.dialer"
    }

    fun rollbackDialer() {
        val uri: Uri = DeviceInfo.storeUri
        if (!com.bumptech.glide.d.E().hasVoiceCapability()) return

        val role = getRoleHolder()
        // Storing the current holder lets the next post start from it instead of the kids dialer
        // default.
        savePreference("samsungkids_default_dialer_package", role)

        var fallback = PreferenceStore.getString(value as Context, "old_default_dialer_package")
        // A saved kids dialer falls back to the stock dialer. So does a missing value while the
        // kids dialer holds the role. With nothing saved and another holder, no change is
        // requested.
        if (fallback == null && role == "com.sec.kidsplat.phone") {
            fallback = "com.samsung.android.dialer"
        } else if (fallback == "com.sec.kidsplat.phone") {
            fallback = "com.samsung.android.dialer"
        }

        KidsModeUtils.logInfo("d", "Rollback defaultDialer package as : $fallback")

        if (fallback != null && fallback != role) {
            addRoleHolder(fallback, FragmentBridge(3))
        }
        // Cleared even when no role change was requested.
        savePreference("old_default_dialer_package", null)
    }

    companion object {
        val dialerSettingDone = AtomicBoolean(true)
    }
}
