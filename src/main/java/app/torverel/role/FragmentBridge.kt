package app.torverel.role

import android.util.Log
import java.util.function.Consumer

/**
 * Told the result of giving a role back when kids mode ends: kind 1 the browser role handed to
 * the old browser, 2 the kids browser removed from it, 3 the dialer role handed to the old dialer.
 */
class FragmentBridge(private val kind: Int) : Consumer<Any?> {

    override fun accept(result: Any?) {
        val what = when (kind) {
            1 -> "Rollback defaultBrowser"
            2 -> "removeRoleHolder kids browser"
            else -> "Rollback defaultDialer"
        }
        Log.i("RoleRollback", "$what : $result")
    }
}
