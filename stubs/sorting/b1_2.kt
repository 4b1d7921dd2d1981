// Stand-in for the reflection library's unwrapped type: a simple type or a flexible one.
package sorting

sealed class b1_2 : y_2 {
    /** This type with other attributes. */
    abstract fun z0(attributes: Any?): b1_2
}
