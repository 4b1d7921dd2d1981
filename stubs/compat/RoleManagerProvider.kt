// Stand-in for the vendor's role-manager compat layer: reads and adds the holders of a role
// through the platform's RoleManager for the current user, and removes them.
package compat

import android.app.role.RoleManager
import android.content.Context
import android.os.Process
import java.util.function.Consumer

object RoleManagerProvider {
    @JvmField
    val roleManager = RoleManagerCompat()

    class RoleManagerCompat {
        fun getRoleHolders(context: Context, role: String): List<String> =
            context.getSystemService(RoleManager::class.java)?.getRoleHolders(role) ?: emptyList()

        fun addRoleHolder(context: Context, role: String, packageName: String, callback: Consumer<in Boolean>) {
            context.getSystemService(RoleManager::class.java)!!
                .addRoleHolderAsUser(role, packageName, 0, Process.myUserHandle(), context.mainExecutor) { callback.accept(it) }
        }

        fun removeRoleHolder(context: Context, role: String, packageName: String, callback: Consumer<in Boolean>) {
            context.getSystemService(RoleManager::class.java)!!
                .removeRoleHolderAsUser(role, packageName, 0, Process.myUserHandle(), context.mainExecutor) { callback.accept(it) }
        }
    }
}
