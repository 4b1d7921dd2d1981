// Stand-in for the reflection library's package view descriptor.
package oa

interface x_2 {
    /** The package name. */
    val h: Any?

    /** The module. */
    val g: Any?
}
