package app.pin

/**
 * Told when a PIN entry is complete (all four digits are in).
 */
fun interface OnPinEnteredListener {
    fun onPinEntered()
}
