/*
 * Holds the PIN screen's state in one flow of mode, status and attempt count, and stores a new PIN
 * as a bcrypt hash in preferences. Each change replaces the flow's value with a new PinState built
 * from the current one, keeping the fields it does not change. Checking an entered code runs off
 * the caller's thread: submitInput hands the current mode and status, the code and the view model
 * to PinVerifyCoroutine, launched in viewModelScope on the injected dispatcher.
 */
package app.pin

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.sec.android.app.torverel.parentalcontrol.common.utils.BCrypt

import com.sec.garririo.data.DataSource
import app.di.AppDependencies
import settings.ParentalControlPrefs
import com.sec.garririo.data.concrete.PreferenceDataSource
import repository.UsageRepository

import java.security.SecureRandom

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PinViewModel(application: Application) : AndroidViewModel(application) {
    val pinStore                  = ParentalControlPrefs(1)
    val dataSource: DataSource    = PreferenceDataSource()
    val usageRepository           = UsageRepository(5)
    val dispatcher                = AppDependencies.dispatcher()
    /**
     * Starts as mode 0, status 0, no attempts; uiState and pinState return this same flow object,
     * so a write through any of the three is seen by every collector.
     */
    val _uiState                  = MutableStateFlow(PinState(0,0,0))
    val uiState: StateFlow<PinState> = _uiState
    /** The screen's state; a PIN screen sets its starting mode here. */
    val pinState: MutableStateFlow<PinState> get() = _uiState

    var pinCode = ""

    /**
     * Builds a new PinState so that only the second field changes, while mode and attempts are
     * kept.
     */
    fun setRemaining(rem: Int) {
        val value = _uiState.value
        _uiState.value = PinState(value.mode, rem, value.attempts)
    }

    fun submitInput(inputCode: String, isPinMode: Boolean?) {
        val mode   = _uiState.value.mode
        val status = _uiState.value.status
        // Mode and status are read before launch, so the coroutine works on the values current at
        // this call, not on any later change. The job is cancelled with the view model's scope.
        viewModelScope.launch(dispatcher, block = PinVerifyCoroutine(mode, status, this, inputCode, isPinMode, null))
    }

    fun savePin(pin: String) {
        // A fresh 16-byte salt per call means saving the same PIN twice stores different strings,
        // so a check must rehash the input against the stored hash rather than compare hashes.
        val random = SecureRandom()
        // Salt in the "$2a$04$<base64 of 16 random bytes>" form.
        val buffer = StringBuffer("\$2a\$0")
        val salt = ByteArray(16)
        random.nextBytes(salt)
        val hashed = BCrypt.hashpw(
            pin,
            buffer.append(4.toString()).append("\$").append(BCrypt.encodeBase64(salt, 16)).toString()
        )
        // Overwrites any earlier hash under the same key.
        pinStore.handler.putStringPreference("pincode", hashed)
    }

    companion object {
        @JvmStatic
        fun advanceStep(vm: PinViewModel) {
            val old = vm._uiState.value
            val s   = old.mode
            // The count keeps growing past 5 and the test is for exactly 5: in mode 0, attempts 4
            // gives PinState(0, 4, 5), and attempts 5 gives PinState(0, 2, 6).
            val cnt = old.attempts + 1
            // The fifth attempt in mode 0 sets status 4, any other attempt status 2.
            vm._uiState.value =
                PinState(
                    mode = s,
                    status = if (cnt==5 && s==0) 4 else 2,
                    attempts = cnt
                )
        }
    }
}
