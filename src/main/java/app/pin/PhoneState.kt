package app.pin

import android.content.Context
import android.telephony.TelephonyManager

/**
 * The phone's call state when it is read: 0 idle, 1 ringing, 2 in a call. A device without
 * telephony, or without the right to read the state, counts as idle.
 */
class PhoneState {
    val value: Int
        get() = try {
            val telephony = com.bumptech.glide.d.E().appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            telephony?.callState ?: TelephonyManager.CALL_STATE_IDLE
        } catch (e: SecurityException) {
            TelephonyManager.CALL_STATE_IDLE
        }
}
