// Stand-in for the reflection library's property descriptor: its receivers and whether it is a var.
package oa

interface i0_2 {
    /** The dispatch receiver, null when there is none. */
    val x: Any?

    /** The extension receiver, null when there is none. */
    val y: Any?

    /** Whether the property is a var. */
    val j: Boolean
}
