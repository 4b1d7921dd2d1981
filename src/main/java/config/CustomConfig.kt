package config

import android.app.ActivityThread
import android.content.Context
import app.resource.StorageSource

/** What the running custom data apply works with. */
object CustomConfig {
    class Session {
        /** Where the custom data is read from; null until an apply sets it. */
        var resource: StorageSource? = null
    }

    private val session = Session()

    @JvmStatic
    fun getSession(): Session = session

    /** Whether the home offers every installed app rather than the native kids apps only. */
    @JvmStatic
    fun isAllAppsMode(): Boolean =
        ActivityThread.currentApplication().getSharedPreferences("B2BCustom", Context.MODE_PRIVATE)
            .getBoolean("all_apps_mode", false)
}
