/*
 * Mirrors shared-preference writes into the settings view model's state flows, so the screen
 * updates without re-reading preferences. The type picks a role: 0 follows the app-icon, keyguard
 * and update keys, and any other type follows only the pincode key. Keys the role does not handle
 * are ignored.
 */
package app.ui.callbacks

import android.content.SharedPreferences

class PrefChangeListener(val viewModel: SettingsViewModel, val type: Int) :
    SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when (type) {
            0 -> when (key) {
                "enable_app_icon" -> {
                    viewModel.appIconEnabled.value.value = sharedPreferences!!.getBoolean(key, false)
                }

                "use_keyguard_secure" -> {
                    viewModel.useKeyguardSecure.value.value = sharedPreferences!!.getBoolean(key, false)
                }

                "need_to_update" -> {
                    // The flag is stored as a string, so a missing key yields "" and only the
                    // exact text "true" gives true.
                    val string = sharedPreferences!!.getString(key, "")
                    viewModel.needToUpdate.value.value = string == "true"
                }
            }

            else -> {
                val pincodeSet = viewModel.pincodeSet
                // The stored value is not read here; only whether a pincode string exists in the
                // pin store matters.
                if (key == "pincode") {
                    val present = viewModel.pinStore.handler.getStringPreference("pincode") != null
                    // The flow is written only when presence actually changes.
                    if (pincodeSet.value.value != present) {
                        pincodeSet.value.value = present
                    }
                }
            }
        }
    }
}
