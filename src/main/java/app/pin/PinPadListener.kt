package app.pin

/** Receives the PIN keypad's keys: a digit by its tag, or backspace (the tag "-1"). */
interface PinPadListener {
    fun onDigit(digit: String)

    fun onBackspace()
}
