package app.pin

/**
 * Receives each digit typed on the PIN pad, and onBackspace() for its backspace key.
 */
interface PinDigitReceiver {
    fun onDigit(num: String)

    fun onBackspace()
}
