package callback

/** A function of two arguments. */
fun interface BiCallback {
    fun invoke(first: Any?, second: Any?): Any?
}
