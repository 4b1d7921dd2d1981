package pin

import android.content.Context
import androidx.biometric.BiometricManager

/**
 * True when the device offers neither a biometric nor a device credential, so the parent can only
 * be checked with the app's own PIN.
 */
fun isPinOnlyAuthentication(context: Context): Boolean =
    BiometricManager.from(context).canAuthenticate(
        BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL
    ) != BiometricManager.BIOMETRIC_SUCCESS
