package app.pin

/**
 * Receives each digit typed on the PIN pad, and v() for its backspace key.
 */
interface PinDigitReceiver {
    fun B(num: String)

    fun v()
}
