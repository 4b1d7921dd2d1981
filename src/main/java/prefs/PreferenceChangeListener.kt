package prefs

import android.content.SharedPreferences
import usagedata.UsagePreferences

/** Hands each changed key of the usage preferences to onChanged. */
class PreferenceChangeListener(
    val preferences: UsagePreferences,
    private val onChanged: (String?) -> Unit
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        onChanged(key)
    }
}
