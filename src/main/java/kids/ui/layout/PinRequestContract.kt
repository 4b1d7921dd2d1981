/*
 * Launches a PIN request intent for a numeric input and turns the activity result back into that
 * PIN, or into null when the result is not RESULT_OK.
 */
package kids.ui.layout

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import app.kidsmode.util.KidsModeUtils
import android.app.Activity

class PinRequestContract :
    ActivityResultContract<Any, Any?>() {
    var pendingPin: Int = 0

    override fun createIntent(
        context: Context, input: Any
    ): Intent {
        val pin = (input as Number).toInt()
        pendingPin = pin
        KidsModeUtils.logInfo("f", "createIntent for $pin")
        return KidsModeUtils.createPinIntent(pendingPin, 1)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Any? {
        // With no intent or no "pin_request" extra, the PIN stored by createIntent is returned.
        val result = (intent?.getIntExtra(
            "pin_request", pendingPin
        ) ?: this.pendingPin)
        KidsModeUtils.logInfo("f", "$result parseResult is $resultCode")
        return if (resultCode == Activity.RESULT_OK) result
        else null
    }

}
