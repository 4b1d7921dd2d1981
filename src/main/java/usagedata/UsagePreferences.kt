package usagedata

import android.content.SharedPreferences
import prefs.PreferenceStore

/**
 * The usage times of kids mode (ElapsedTime and DimDuration in seconds), kept in the same
 * preference file as the dim settings, and the listener registered on it while the home shows.
 */
class UsagePreferences(val preferenceName: String = "DimSettings") {
    val store = PreferenceStore(preferenceName)

    var changeListener: SharedPreferences.OnSharedPreferenceChangeListener? = null
}
