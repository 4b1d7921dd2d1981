// Stand-in for the reflection library's reader of a binary class's metadata, merged into the program under an obfuscated name.
package db

/** Reads the class data of a found binary class; none here. */
open class f_2 {
    open fun f(foundClass: Any?): xb.d? = null
}
