package app.pin

import app.torverel.util.UserProfileManager
import com.sec.android.app.torverel.parentalcontrol.common.utils.BCrypt
import java.io.UnsupportedEncodingException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import prefs.PreferenceStore

/**
 * Handles an entered PIN: type 1 walks through the PIN setup steps,
 * any other type checks the PIN against the stored one.
 */
suspend fun PinViewModel.verifyPin(pinType: Int, step: Int, pinCode: String, legacy: Boolean?) {
    if (pinType == 1) {
        verifyPinResume(step, pinCode, legacy)
    } else {
        verifyPinStart(pinCode)
    }
}

/**
 * Checks the entered PIN against the stored one, or stores it when none is saved yet.
 */
suspend fun PinViewModel.verifyPinStart(pinCode: String) {
    // A null value and the literal string "null" both count as no stored PIN, so the entered PIN
    // is saved as the new one.
    val savedCode = pinStore.handler.getStringPreference("pincode")
    if (savedCode != null && savedCode != "null") {
        val (savedBytes, enteredBytes) = try {
            val hashed = BCrypt.hashpw(pinCode, savedCode)
            savedCode.toByteArray(Charsets.UTF_8) to hashed.toByteArray(Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            PinViewModel.advanceStep(this)
            return
        }
        // Constant-time comparison of the stored hash and the entered PIN's hash
        var matches = false
        // Hashes of different lengths fail without entering the loop.
        if (savedBytes.size == enteredBytes.size) {
            var diff = 0
            for (i in enteredBytes.indices) {
                diff = diff or (savedBytes[i].toInt() xor enteredBytes[i].toInt())
            }
            matches = diff == 0
        }
        if (!matches) {
            PinViewModel.advanceStep(this)
            return
        }
    } else {
        savePin(pinCode)
    }
    // Reached after a match or after the first save.
    setRemaining(3)
}

/**
 * Handles one step of setting up a new PIN: the first entry is kept, the confirmation
 * has to match it before the PIN is saved.
 */
suspend fun PinViewModel.verifyPinResume(step: Int, pinCode: String, legacy: Boolean?) {
    when (step) {
        0 -> {
            // The first entry is only kept in memory. Nothing is saved until the confirmation
            // matches it.
            this.pinCode = pinCode
            setRemaining(1)
        }
        1, 2 -> {
            if (this.pinCode == pinCode) {
                savePin(this.pinCode)

                // When legacy is set, use_keyguard_secure is cleared. When legacy is true,
                // setRemaining runs on UserProfileManager's scope.
                if (legacy != null) {
                    PreferenceStore.putBoolean(
                        getApplication(),
                        "use_keyguard_secure",
                        false,
                    )
                    if (legacy) {
                        UserProfileManager.coroutineScope.launch {
                            setRemaining(3)
                        }
                    } else setRemaining(3)
                } else {
                    setRemaining(3)
                }
            } else {
                PinViewModel.advanceStep(this)
            }
        }
    }
}

/**
 * Runs one entered PIN through [verifyPin] in the view model's scope: [mode] and [status] are the
 * screen's state when the PIN was entered.
 */
class PinVerifyCoroutine(
    private val mode: Int,
    private val status: Int,
    private val viewModel: PinViewModel,
    private val pinCode: String,
    private val legacy: Boolean?,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.verifyPin(mode, status, pinCode, legacy)
    }
}
