// Stand-in for the reflection library's protobuf Type message: a builder that can mark it nullable.
package fb

class q0_2 {
    @JvmField
    var flags: Int = 0

    @JvmField
    var nullable: Boolean = false

    fun isInitialized(): Boolean = true

    /** The value of an extension field; this message carries none. */
    fun j(extension: Any?): Any? = null

    class Builder(private val source: q0_2) {
        @JvmField
        var g: Int = source.flags

        @JvmField
        var i: Boolean = source.nullable

        fun f(): q0_2 = q0_2().also {
            it.flags = g
            it.nullable = i
        }
    }

    companion object {
        @JvmStatic
        fun p(type: q0_2): Builder = Builder(type)
    }
}
