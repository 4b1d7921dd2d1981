// Stand-in for the reflection library's finder of compiled Kotlin classes, merged into the program under an obfuscated name.
package q4

/** Finds the binary class of a class id. */
open class b
