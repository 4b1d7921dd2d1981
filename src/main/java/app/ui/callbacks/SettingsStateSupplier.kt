/*
 * Builds the initial state flows for the settings view model, chosen by type. Types 0, 1, 4 and
 * the default wrap a one-time read of a preference or the pin store in a MutableStateFlow. Type 2
 * maps the current-user query and shares it eagerly in viewModelScope, seeded with the current
 * user info. Type 3 merges the keyguard and pincode flows lazily, starting from false.
 * PrefChangeListener watches the same keys and updates these flows later.
 */
package app.ui.callbacks

import androidx.lifecycle.viewModelScope
import flows.MappedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import app.torverel.util.UserProfileManager

class SettingsStateSupplier(val viewModel: SettingsViewModel, val type: Int) : () -> Any {
    override fun invoke(): Any = when (type) {
        0 -> MutableStateFlow(viewModel.preferences.getString(null, "need_to_update") == "true")

        1 -> MutableStateFlow(viewModel.preferences.getBoolean(null, "enable_app_icon"))

        2 -> {
            val userFlow = viewModel.store.queryCurrentUser()
            MappedFlow(userFlow, 4).stateIn(
                viewModel.viewModelScope,
                SharingStarted.Eagerly,
                UserProfileManager.getCurrentUserInfo()
            )
        }

        3 -> {
            val useKeyguardSecure = viewModel.useKeyguardSecure.value
            val pincodeSet = viewModel.pincodeSet.value
            // Only the pair of latest booleans reaches BooleanCombineCoroutine, and the result
            // starts as false until the first collection.
            combine(useKeyguardSecure, pincodeSet, BooleanCombineCoroutine(3, null) as suspend (Boolean, Boolean) -> Boolean)
                .stateIn(viewModel.viewModelScope, SharingStarted.Lazily, false)
        }

        4 -> MutableStateFlow(viewModel.preferences.getBoolean(null, "use_keyguard_secure"))

        else -> MutableStateFlow(viewModel.pinStore.handler.getStringPreference("pincode") != null)
    }
}
