// Stand-in for the reflection library's primitive types: h is the one a value class may wrap.
package ia

object p_2 {
    @JvmField
    val h: Any? = "kotlin.UInt"
}
