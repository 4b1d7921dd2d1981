package protobuf

/** A metadata message that carries extension fields, read by their extension key. */
interface ExtendableMessage : MessageLite {
    fun getExtension(extension: Any?): Any?

    fun hasExtension(extension: Any?): Boolean

    /** The extension fields that this message holds; none unless the message keeps them. */
    val extensions: FieldSet
        get() = FieldSet()

    /** Checks that the extension belongs to this kind of message; every extension does here. */
    fun verifyExtension(extension: GeneratedExtension) {}
}
