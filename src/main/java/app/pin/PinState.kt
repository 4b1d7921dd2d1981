package app.pin

import app.bitmap.LocaleUtils
import com.sec.android.app.torverel.R

/**
 * Where a PIN screen stands. [mode] 1 sets a new PIN (enter, then confirm), 2 checks the current
 * PIN before a change, any other mode checks the parent's PIN. [status] 0 waits for the first
 * entry, 1 for the confirmation, 2 follows a refused entry, 3 is a PIN accepted or saved, 4 the
 * fifth refused entry. [attempts] counts the refused entries.
 */
data class PinState(val mode: Int, val status: Int, val attempts: Int) {
    /** The screen's main line. */
    val displayText: String
        get() = LocaleUtils.getLocalizedString(
            when {
                status == STATUS_REFUSED || status == STATUS_LOCKED -> R.string.pin_incorrect_pin
                status == STATUS_DONE -> if (mode == 1) R.string.pin_changed else R.string.pin_enter_your_pin_primary
                mode == 1 && status == STATUS_CONFIRM -> R.string.pin_confirm_new_pin_primary
                mode == 1 -> R.string.pin_enter_new_pin_primary
                mode == 2 -> R.string.pin_enter_your_current_pin_primary
                else -> R.string.pin_enter_your_pin_primary
            }
        ).format(LocaleUtils.getLocalizedString(R.string.app_name))

    /** The line below it. */
    val subtitle: String
        get() = when {
            status == STATUS_REFUSED || status == STATUS_LOCKED -> LocaleUtils.getLocalizedString(R.string.pin_try_again)
            mode == 1 && status == 0 -> LocaleUtils.getLocalizedString(R.string.pin_enter_new_pin_secondary)
            else -> ""
        }

    companion object {
        const val STATUS_CONFIRM = 1
        const val STATUS_REFUSED = 2
        const val STATUS_DONE = 3
        const val STATUS_LOCKED = 4
    }
}
