package settings

import android.content.Context
import android.preference.PreferenceManager

/** The program's settings, kept in the default preferences. */
object SettingsProvider {
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getValue(context: Context, key: String): String? =
        PreferenceManager.getDefaultSharedPreferences(context).getString(key, null)

    /** Whether a switch setting is on; off when it was never set. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isEnabled(context: Context, key: String): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false)
}
