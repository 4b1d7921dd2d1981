package app.pin

/** Told when all the digits of a PIN have been entered. */
interface PinCompleteListener {
    fun onPinEntered()
}
