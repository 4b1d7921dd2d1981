/*
 * Finishes PinActivity on a biometric error without setting a result. On success it returns the
 * launch intent as RESULT_OK, first broadcasting any start_app intent found in the popup state's
 * Bundle.
 */
package app.pin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.biometric.BiometricPrompt
import app.kidsmode.util.KidsModeUtils
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinActivity

class PinBiometricCallback(
    val activity: PinActivity,
) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        activity.finish()
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        // Drop the URI read/write grant flags before returning the intent
        activity.intent.removeFlags(3)
        activity.setResult(Activity.RESULT_OK, activity.intent)
        if (activity.popupState?.source as Bundle? != null) {
            val source = (activity.popupState!!.source as Bundle).get("start_app")
            // A start_app value that isn't an Intent is passed as null.
            KidsModeUtils.sendFinishAndStartAppBroadcast(activity, source as? Intent)
        }
        activity.finish()
    }
}
