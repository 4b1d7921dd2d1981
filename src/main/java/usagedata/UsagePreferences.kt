package usagedata

import android.content.SharedPreferences
import prefs.PreferenceStore

/**
 * The usage times of kids mode (ElapsedTime and DimDuration in seconds, the app in use), kept in
 * one preference file, and the listener registered on that file while the home shows.
 */
class UsagePreferences(val preferenceName: String = "usage_time") {
    val store = PreferenceStore(preferenceName)

    var changeListener: SharedPreferences.OnSharedPreferenceChangeListener? = null
}
