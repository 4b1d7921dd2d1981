package appcore

/** Holds one value of [type] once it is set. */
interface ValueHolder {
    val type: Class<*>
    var value: Any?

    fun hasValue(): Boolean
}
