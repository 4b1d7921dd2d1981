package popup

import com.sec.android.app.torverel.R

/** The popups of the home: the message and the button that leads to the fix. */
enum class PopupType(val messageId: Int, val buttonId: Int) {
    /** Appear on top is off: the button opens its setting. */
    APPEAR_ON_TOP_OFF_POPUP(R.string.home_appear_on_top_off_message, R.string.home_button_settings)
}
