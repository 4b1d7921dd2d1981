/*
 * Wraps SemRoleManager calls for the current user, creating a new manager on each call. The add
 * and remove calls report completion on the main executor through the given consumer.
 */
package app.torverel.role

import android.content.Context
import android.os.Process
import app.torverel.role.FragmentBridge
import com.samsung.android.app.SemRoleManager
import java.util.function.Consumer

object RoleManagerHelper {

    fun addRoleHolder(context: Context, role: String, packageName: String, listener: Consumer<in Boolean>) {
        val roleManager = SemRoleManager(context)
        roleManager.addRoleHolderAsUser(role, packageName, 0, Process.myUserHandle(), context.mainExecutor, listener)
    }

    /**
     * Any exception, including one caused by a null holder list, yields an empty list.
     */
    fun getRoleHolders2(context: Context, role: String): List<String> {
        return try {
            val roleManager = SemRoleManager(context)
            roleManager.getRoleHolders(role)!!
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Always removes the kids browser package, whatever role is passed.
     */
    fun removeRoleHolder(context: Context, role: String, bridge: FragmentBridge) {
        val roleManager = SemRoleManager(context)
        roleManager.removeRoleHolderAsUser(
            role,
            "com.sec.kidsplat.kidsbrowser",
            0,
            Process.myUserHandle(),
            context.mainExecutor,
            bridge
        )
    }
}
