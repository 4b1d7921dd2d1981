package protobuf

/** An extension field of a metadata message, found by its number. */
class GeneratedExtension(val number: Int, repeated: Boolean = false) {
    /** How the extension's field is declared. */
    val descriptor = ExtensionDescriptor(number, repeated)

    /** The value of the extension as read from a message's field; the same value here. */
    fun fromFieldValue(value: Any?): Any? = value
}
