package callback

/** A dialog button callback, told which button was pressed. */
fun interface Callback {
    fun invoke(): Any?
}
