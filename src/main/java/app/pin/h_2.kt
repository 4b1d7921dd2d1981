package app.pin

/**
 * Receives each digit typed on the PIN pad.
 */
interface h_2 {
    fun B(num: String)
}
