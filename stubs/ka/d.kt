// Stand-in for the reflection library's map from Java classes to Kotlin classes; the stand-in maps none.
package ka

object d {
    @JvmField
    val h: Map<Any?, Any?> = emptyMap()
}
