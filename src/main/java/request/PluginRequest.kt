package request

import android.app.ActivityThread
import android.content.Context

/** A request from a custom data plugin package, whose name the plugin policy stored. */
class PluginRequest : CustomRequest {
    override val type: Int get() = 1

    override fun isValid(): Boolean {
        val path = ActivityThread.currentApplication()
            .getSharedPreferences("B2BCustom", Context.MODE_PRIVATE)
            .getString("plugin_path", null)
        return !path.isNullOrEmpty() && path != "null"
    }
}
