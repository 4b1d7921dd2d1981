package analytics

/**
 * Analytics ids of the PIN screens' buttons.
 */
object AnalyticsContract {
    object Device {
        const val EMERGENCY_EXIT_BUTTON = "emergency_exit"
    }

    object Setting {
        object Pin {
            const val PIN_BACKSPACE_BUTTON = "pin_backspace"
            const val PIN_CLEAR_BUTTON = "pin_clear"
        }
    }
}
