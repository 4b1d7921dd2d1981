// Stand-in for the reflection library's class id, merged into the program under an obfuscated name.
package kb

/** A class by its package and relative name. */
data class b(val packageName: String, val className: String)
