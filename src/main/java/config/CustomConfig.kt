package config

import android.app.ActivityThread
import android.content.Context
import app.device.CustomSourceProvider
import controller.CustomSetterController

/** What the running custom data apply works with. */
object CustomConfig {
    /** The custom source that the start took: its resource is where the custom data is read from. */
    @JvmStatic
    fun getSession(): CustomSetterController = CustomSourceProvider.getCustomSource()

    /** Whether the home offers every installed app rather than the native kids apps only. */
    @JvmStatic
    fun isAllAppsMode(): Boolean =
        ActivityThread.currentApplication().getSharedPreferences("B2BCustom", Context.MODE_PRIVATE)
            .getBoolean("all_apps_mode", false)
}
