/*
 * Makes the kids browser the default browser and later restores the previous holder. post saves
 * the current holder in a preference before requesting the kids browser. rollbackBrowser reads
 * that preference back and uses a fixed package when the value is missing or names the kids
 * browser itself. It clears the preference afterwards. Role changes are asynchronous and report
 * through the Consumer passed in.
 */
package app.torverel.role

import android.content.Context
import android.os.Build
import app.torverel.role.FragmentBridge
import app.logging.LogHelper
import app.bitmap.PackageUtils
import app.config.ActivityComponents
import app.kidsmode.util.KidsModeUtils
import prefs.PreferenceStore
import app.role.RoleHolderBase

class BrowserRole : RoleHolderBase(2) {
    private val roleName = "android.app.role.BROWSER"

    override fun getRole(): String = roleName

    override fun post(runnable: Runnable?) {
        val context = value as Context
        // Returns early when the kids browser already holds the role, so the saved previous holder
        // is not overwritten with the kids browser.
        if ("com.sec.kidsplat.kidsbrowser" == getRoleHolder()) return

        val component = ActivityComponents.launchActivity
        // Waits for the launch component only when it is not already enabled. If it never becomes
        // enabled, nothing is saved or requested.
        val enabled = KidsModeUtils.isComponentEnabled(context, component) ||
                KidsModeUtils.waitUntilComponentEnabled(context, component)
        if (enabled) {
            savePreference("old_default_browser_package", getRoleHolder())
            addRoleHolder("com.sec.kidsplat.kidsbrowser", ResultConsumer(0, this))
        }
    }

    fun rollbackBrowser() {
        val manager = RoleManagerHelper
        val context = value as Context
        // Rollback does nothing unless the kids browser still holds the role.
        if ("com.sec.kidsplat.kidsbrowser" != getRoleHolder()) return

        val legacy = PreferenceStore.getString(context, "old_default_browser_package")
        val fallback = if (legacy == null ||
            PreferenceStore.getString(context, "old_default_browser_package") == "com.sec.kidsplat.kidsbrowser"
        ) {
            "com.sec.android.app.sbrowser"
        } else {
            legacy
        }

        KidsModeUtils.logInfo("c", "Rollback defaultBrowser package as : " + fallback)

        // If the fallback package is not installed, the kids browser is removed from the role
        // instead of being replaced.
        if (PackageUtils.isPackageExist(context, fallback)) {
            addRoleHolder(fallback, FragmentBridge(1))
        } else {
            val bridge = FragmentBridge(2)
            try {
                manager.removeRoleHolder(context, roleName, bridge)
                KidsModeUtils.logInfo("l", "removeRoleHolder : com.sec.kidsplat.kidsbrowser")
            } catch (e: Exception) {
                val msg = e.message
                val tag = "l"
                LogHelper.logWarning("removeRoleHolder. ", msg, tag)
                // On eng builds a failed removal still reports success to the bridge.
                if ("eng" == Build.TYPE) {
                    bridge.accept(java.lang.Boolean.TRUE)
                }
            }
        }
        // Cleared on every path that gets past the holder check, so a later post saves a fresh
        // value.
        savePreference("old_default_browser_package", null)
    }
}
