package prefs

import android.content.SharedPreferences

/**
 * Holds the preference file of a custom source, e.g. the one that says whether the custom
 * information menu is shown.
 */
class PreferenceHolder(@JvmField val sharedPreferences: SharedPreferences)
