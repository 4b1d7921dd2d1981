package pin

import android.app.Activity
import android.content.DialogInterface
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinActivity

/**
 * Buttons of PinActivity's confirmation dialog: kind 0 (cancel) closes the screen without a
 * result, any other kind (OK) goes on to the parent's check.
 */
class ResultHandler(private val activity: PinActivity, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
            else -> activity.showPinScreen()
        }
    }
}
